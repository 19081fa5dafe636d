package app.listener

import model.ScheduleInfo

interface LoginView : BaseView {

    fun showMessage(message: String)

    fun showProgress()

    fun showChatRoomBlock(schedule: ScheduleInfo.Schedule)

    fun hideProgress()
}
