/*
 * Hides its ScheduleReminderAlert with View.GONE on click, then calls the alert's callback
 * onDismiss if one is set. The alert closes even without a callback.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

public final class ScheduleReminderDismissListener implements View.OnClickListener {
    public final ScheduleReminderAlert alert;

    public ScheduleReminderDismissListener(final ScheduleReminderAlert alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(final View v) {
        this.alert.setVisibility(View.GONE);
        if (this.alert.callback != null) {
            this.alert.callback.onDismiss();
        }
    }
}
