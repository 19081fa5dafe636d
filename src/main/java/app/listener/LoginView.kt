package app.listener

import app.dto2.ScheduleModel

interface LoginView : BaseView {

    fun showMessage(message: String)

    fun showProgress()

    fun showChatRoomBlock(schedule: ScheduleModel.Schedule)

    fun hideProgress()
}
