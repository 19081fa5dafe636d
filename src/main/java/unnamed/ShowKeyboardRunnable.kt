package unnamed

/**
 * Posted when the minute picker starts, so the keyboard opens on the minute field once the
 * dialog's window is up.
 */
class ShowKeyboardRunnable(private val dialog: MinutePickerDialog, private val kind: Int) : Runnable {
    override fun run() {
        dialog.setKeyboardVisible(kind == 0)
    }
}
