/*
 * Handles a loaded ScheduleAlarmData for the news notification screen. A null result is ignored. A
 * non-empty key is stored locally and the stored settings are pushed to the view. An empty key
 * sends a save request through the presenter, using the localized news notification label as the
 * key and null settings.
 */
package app.presenter;

import android.content.Context;
import app.db.repo.NewsNotificationSettings;
import app.dto2.ScheduleAlarmData;
import com.quanefen.sight.view.NewsNotificationSettingActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;
import function.JavaUnaryCallback;
import state.SettingsState;

public final class NewsSettingLoadHandler implements JavaUnaryCallback {
    public final NewsSettingPresenter presenter;

    public NewsSettingLoadHandler(NewsSettingPresenter newsSettingPresenter) {
        this.presenter = newsSettingPresenter;
    }

    @Override // function.JavaUnaryCallback
    public final Object invoke(Object o) {
        ScheduleAlarmData scheduleAlarmData = (ScheduleAlarmData) o;
        if (scheduleAlarmData == null) {
            return null;
        }
        boolean isEmpty = scheduleAlarmData.key.isEmpty();
        if (!isEmpty) {
            NewsNotificationSettings.saveSettings(scheduleAlarmData);
            ((NewsNotificationSettingActivity) this.presenter.view).applySettings(new SettingsState(NewsNotificationSettings.loadSettings()));
            return null;
        }
        NewsSettingPresenter newsSettingPresenter = this.presenter;
        Context context = newsSettingPresenter.context;
        // Passing null settings makes NewsSettingSaveHandler apply the stored data to the view
        // instead of calling onReady.
        newsSettingPresenter.saveNotificationSettings(context.getString(R.string.LANG_notification_news), null);
        return null;
    }
}
