package app.listener

import animation.ActionCallback
import app.chatlog.RetainerInfo
import com.quanefen.sight.dto.response.SalesNotification

interface NotificationView : BaseView {

    fun showListingCount(selection: RetainerInfo)

    /**
     * The notification and its RetainerInfo list arrive together in one call.
     */
    fun showSalesNotification(notification: SalesNotification, retainers: List<RetainerInfo>)

    fun openRetainerItems(selection: RetainerInfo)

    fun markNeedsRefresh()

    fun clearRenameFlag()

    fun onListingsLoaded(retainers: List<RetainerInfo>)

    fun scheduleAnnounce()

    /** BaseDrawerActivity's members that the presenter's names below lead to. */
    fun showMessageRes(messageId: Int, show: Boolean)

    fun dismissProgressDialog()

    fun setMenuItemVisible(visible: Boolean)

    fun showError(exception: Throwable, callback: ActionCallback?)

    fun showInfo(message: String, callback: ActionCallback?)

    fun setRetainers(retainers: List<RetainerInfo>) = onListingsLoaded(retainers)

    fun showRetainerSales(notification: SalesNotification, retainers: List<RetainerInfo>) =
        showSalesNotification(notification, retainers)

    /** The overlay without an icon. */
    fun showProgress(base: Boolean) = showMessageRes(-1, base)

    fun showLoading(base: Boolean) = showProgress(base)

    fun showSpinner(base: Boolean) = showProgress(base)

    fun hideProgress() = dismissProgressDialog()

    fun closeDialogs() = dismissProgressDialog()

    fun updateActionView(visible: Boolean) = setMenuItemVisible(visible)

    fun setLoading(show: Boolean) = if (show) showProgress(true) else hideProgress()

    /**
     * A retainer's call or load failed, or ended: the request has shown its own error dialog, so
     * the screen drops the overlay and lets the retainers be tapped again.
     */
    fun showLoadError() {
        hideProgress()
        clearRenameFlag()
    }

    fun showError() = showLoadError()

    /** The refresh icon is hidden while the list reloads; the next non-empty list shows it again. */
    fun beginRefresh() {
        setMenuItemVisible(false)
        markNeedsRefresh()
    }

    fun endRefresh() = hideLoadingView()

    /** A message dialog by key; [onClose] runs whichever way it is closed. */
    fun showAlert(key: String, onClose: () -> Unit) = showInfo(key, object : ActionCallback {
        override fun onPositive() = onClose()
        override fun onNegative() = onClose()
        override fun onNeutral() = onClose()
    })
}
