/*
 * Applies a chosen schedule detail to the schedule whose sid equals key. Any existing alarm for
 * key is deleted and cancelled, and the detail is saved. If the schedule is in the presenter's
 * list, it is reloaded, regrouped and redrawn in both views.
 */
package app.presenter

import com.quanefen.sight.app.alarm.AlarmScheduler
import app.chatlog.ScheduleGrouper
import app.db.repo.AlarmRepository
import com.quanefen.sight.app.db.repo.ScheduleRepository
import app.dto2.ScheduleModel

class ItemSelectHandler(private val owner : SchedulePresenter, private val key : String) : (ScheduleModel.Detail?) -> Unit {
    override fun invoke(item : ScheduleModel.Detail?) {
        // A null item, id or entries list ends the call before any alarm is removed or anything is
        // saved.
        if (item == null || item.id == null) return
        val entries = item.entries
        if (entries == null) return

        // 登録済みのアラームがあれば削除する
        AlarmRepository.findAlarmSetting(key)?.run {
            AlarmRepository.deleteAlarmSettings(key)
            AlarmScheduler.cancelAlarm(owner.context, key)
        }

        // スケジュール情報を更新
        ScheduleRepository.save(item)
        val schedIndex = owner.schedules.indexOfFirst { key == it.sid }
        // The save has already happened, so a key missing from the displayed list keeps the stored
        // change but skips the redraw.
        if (schedIndex == -1) return
        // 表示上のスケジュール情報を更新
        ScheduleRepository.findSchedule(key)?.run {
            owner.schedules[schedIndex] = this
            // The grouper is rebuilt from the whole updated list, and its schedules also feed the
            // day view, so both views show the same data.
            val grouper = ScheduleGrouper(owner.context, owner.schedules)
            owner.scheduleView.showSchedules(grouper)
            owner.refreshDayView(grouper.schedules)
        }
    }
}
