/*
 * Switch listener that reports a toggle to the news notification settings activity as a numeric
 * type. Mode 0 reports type 1 and any other mode reports type 4. The activity gets only this type,
 * not isChecked or the switch view.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import com.quanefen.sight.view.NewsNotificationSettingActivity;

public final class NewsNotificationFirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final NewsNotificationSettingActivity activity;

    public NewsNotificationFirstSwitchListener(NewsNotificationSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (mode) {
            case 0:
                activity.onNotificationTypeToggled(1);
                break;
            default:
                activity.onNotificationTypeToggled(4);
                break;
        }
    }
}
