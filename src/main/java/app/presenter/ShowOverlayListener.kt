package app.presenter

/**
 * Told when an error overlay is shown, dismissed or cancelled.
 */
interface ShowOverlayListener {
    fun onShow()

    fun onDismiss()

    fun onCancel()
}
