package app.listener

import animation.ActionCallback
import app.dto2.FellowshipRow
import app.dto2.FellowshipSummary
import model.ChatRoomSummary

interface AlertView : BaseView {

    fun setAlertEnabled(enabled: Boolean) {}

    /**
     * Both the code and the cause are always supplied.
     */
    fun showAlertError(errorCode: Int, cause: Throwable) {}

    fun showAlerts(alerts: List<ChatRoomSummary>) {}

    fun hideAlerts() {}

    // The joined fellowship list as FellowshipLoader drives it.

    fun updateFellowshipList(fellowship: List<FellowshipSummary>)

    fun showFellowships(rows: List<FellowshipRow>) = updateFellowshipList(rows.map { it.fellowship })

    fun setRefreshing(isEnabled: Boolean)

    fun onLoadingChanged(isEnabled: Boolean)

    fun hideProgress() = onLoadingChanged(false)

    /** 0 a load error, 1 still loading, 2 a server error; the cause picks the message. */
    fun showNetworkError(errorCode: Int, errorCause: Throwable?)

    fun onLoadFailed(errorCode: Int, cause: Throwable) = showNetworkError(errorCode, cause)

    fun showServerError()

    /** BaseDrawerActivity's error dialog; the callback gets its buttons. */
    fun showError(error: Throwable, callback: ActionCallback?)

    fun showErrorDialog(error: Throwable, callback: ActionCallback?) = showError(error, callback)
}
