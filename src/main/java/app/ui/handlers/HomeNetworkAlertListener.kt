/*
 * Connects the network status alert to the home screen: retry reloads the activity, and dismiss
 * does nothing.
 */
package app.ui.handlers

import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.view.HomeActivity

class HomeNetworkAlertListener(private val activity: HomeActivity) : NetworkStatusAlert.Listener {
    override fun onRetry() {
        activity.reload()
    }

    override fun onDismiss() {}
}
