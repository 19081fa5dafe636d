/*
 * Passes a click to the ScheduleReminderAlert callback's onAction when a callback is set. Unlike
 * the dismiss listener, it leaves the alert's visibility as it is.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

public final class ScheduleReminderActionListener implements View.OnClickListener {
    public final ScheduleReminderAlert alert;

    public ScheduleReminderActionListener(
            final ScheduleReminderAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(final View v) {
        if (this.alert.callback != null) {
            this.alert.callback.onAction();
        }
    }
}
