/*
 * Passes an activity result intent, together with the stored activity, to
 * ScheduleSettingsActivity.applyIntentResult. It is typed as both an IntentCallback and a
 * ScheduleDatePicker.DateSetCallback, so one instance fits either API.
 */
package app.ui.handlers;

import android.content.Intent;

import app.menu.ScheduleDatePicker;

import com.quanefen.sight.view.BaseDrawerActivity;
import com.quanefen.sight.view.ScheduleSettingsActivity;

public final class ScheduleSettingsIntentHandler implements BaseDrawerActivity.IntentCallback, ScheduleDatePicker.DateSetCallback {
    public final ScheduleSettingsActivity activity;

    public ScheduleSettingsIntentHandler(ScheduleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Intent data) {
        // data is forwarded unchanged, including null when the mode 0 ActivityResultHandler passes
        // on a result without data.
        ScheduleSettingsActivity.applyIntentResult(activity, data);
    }
}
