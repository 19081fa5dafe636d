/*
 * Reacts to the fellowship screen's network alert. Retry refetches fellowships with false when a
 * presenter exists, and dismissing does nothing.
 */
package app.ui.handlers

import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.FellowshipActivity

class NetworkAlertListener(private val activity: FellowshipActivity) : NetworkStatusAlert.Listener {
    override fun onRetry() {
        val presenter = activity.fellowshipPresenter ?: return
        presenter.fetchFellowships(false)
    }

    override fun onDismiss() { }
}
