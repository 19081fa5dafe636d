package app.listener

interface ReminderView : BaseView {
    fun showReminder(templateId: String)

    fun hideReminder()

    // The message and its reactions, for ChatReactionManager.
    fun showContent()

    fun showErrorMessage(error: Exception)
}
