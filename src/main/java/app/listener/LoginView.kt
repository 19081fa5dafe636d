package app.listener

import app.dto2.ScheduleModel

interface LoginView : BaseView {

    fun showMessage(message: String)

    /** Shows the schedule being edited; null for a new one. */
    fun bindSchedule(input: ScheduleModel.Schedule?)

    fun showProgress()

    fun showChatRoomBlock(schedule: ScheduleModel.Schedule) = bindSchedule(schedule)

    fun hideProgress()
}
