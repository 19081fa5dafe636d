package animation

/**
 * The three answers of a message or error dialog: positive (retry or confirm), negative (cancel)
 * and neutral (the dialog's other action).
 */
interface ActionCallback {
    fun onPositive()
    fun onNegative()
    fun onNeutral()
}
