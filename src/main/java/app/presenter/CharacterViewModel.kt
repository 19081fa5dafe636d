/*
 * On completion, ignores the result, saves alarm settings for the key with an empty alarm list,
 * then reloads the adapter.
 */
package app.presenter

import app.dto2.ScheduleAlarmData
import app.db.repo.NewsNotificationSettings

class CharacterViewModel(private final val key: String, private final val adapter: StartupPresenter) :
    (Void?) -> Unit {

    override fun invoke(result: Void?) {
        val alarms = mutableListOf<Int>()
        NewsNotificationSettings.saveSettings(ScheduleAlarmData(this.key, alarms))
        this.adapter.reload()
    }

}
