package callback

import animation.ActionCallback

/**
 * The answers of an error dialog with a retry: positive retries, negative cancels, and the
 * dialog's other (neutral) button completes it.
 */
interface DialogCallback : ActionCallback {
    fun onCompleted()

    override fun onNeutral() = onCompleted()
}
