package app.listener

import model.ChatRoomSummary

interface AlertView : BaseView {

    fun setAlertEnabled(enabled: Boolean)

    /**
     * Both the code and the cause are always supplied.
     */
    fun showAlertError(errorCode: Int, cause: Throwable)

    fun showAlerts(alerts: List<ChatRoomSummary>)

    fun hideAlerts()
}
