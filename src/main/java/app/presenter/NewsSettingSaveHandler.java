/*
 * Runs after a news notification save request, ignoring the callback argument. It stores the
 * captured key and settings locally as ScheduleAlarmData, then updates the view: with null
 * settings the view is rebuilt from the stored data, otherwise onReady is called.
 */
package app.presenter;

import app.db.repo.NewsNotificationSettings;
import app.dto2.ScheduleAlarmData;
import com.quanefen.sight.view.NewsNotificationSettingActivity;
import function.JavaUnaryCallback;
import state.SettingsState;

import java.util.ArrayList;
import java.util.List;

public final class NewsSettingSaveHandler implements JavaUnaryCallback {
    public final NewsSettingPresenter presenter;
    public final String key;
    public final List settings;

    public NewsSettingSaveHandler(NewsSettingPresenter newsSettingPresenter, String key, ArrayList settings) {
        this.presenter = newsSettingPresenter;
        this.key = key;
        this.settings = settings;
    }

    @Override // function.JavaUnaryCallback
    public final Object invoke(Object o) {
        ScheduleAlarmData scheduleAlarmData = new ScheduleAlarmData(this.key, this.settings);
        NewsNotificationSettings.saveSettings(scheduleAlarmData);
        NewsSettingPresenter newsSettingPresenter = this.presenter;
        List list = this.settings;
        // Settings are null when the request came from NewsSettingLoadHandler's empty-key path.
        if (list == null) {
            ((NewsNotificationSettingActivity) newsSettingPresenter.view).applySettings(new SettingsState(scheduleAlarmData));
        } else {
            ((NewsNotificationSettingActivity) newsSettingPresenter.view).onReady();
        }
        return null;
    }
}
