package com.quanefen.sight.view

import com.quanefen.sight.common.ui.app.NetworkStatusAlert

class NetworkAlertListener(private val activity: HomeActivity) : NetworkStatusAlert.Listener {
    override fun onDismiss() {
    }

    /**
     * Retrying from the network alert reloads the home screen. Dismissing it does nothing.
     */
    override fun onRetry() {
        activity.reload()
    }
}
