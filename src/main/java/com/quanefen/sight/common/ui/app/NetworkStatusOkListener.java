package com.quanefen.sight.common.ui.app;

import android.view.View;

public final class NetworkStatusOkListener implements View.OnClickListener {
    public final NetworkStatusAlert alert;

    public NetworkStatusOkListener(
            final NetworkStatusAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(final View v) {
        // Without a callback the click does nothing and the alert stays. Pending handler messages
        // are cleared first so none runs after onRetry.
        if (this.alert.callback != null) {
            this.alert.handler.removeCallbacksAndMessages(null);
            this.alert.callback.onRetry();
            this.alert.dismiss();
        }
    }
}
