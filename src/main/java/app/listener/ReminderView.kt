package app.listener

interface ReminderView : BaseView {
    fun showReminder(templateId: String)

    fun hideReminder()
}
