package app.ui.handlers

/**
 * Receives the minute chosen in the minute picker.
 */
fun interface MinuteSelectedCallback {
    fun onMinuteSelected(minute: Int)
}
