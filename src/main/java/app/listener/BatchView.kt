package app.listener

import app.dto2.ScheduleModel
import app.model.ScheduleCategory

interface BatchView : BaseView {
    fun showMembers(list: ArrayList<*>, schedule: ScheduleModel.Schedule, scheduleCategory: ScheduleCategory?)
}
