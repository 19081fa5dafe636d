package app.presenter

import animation.ActionCallback

/**
 * Start and retry resubmit the same from/to pair; cancel does nothing.
 */
class ReloadTask(private val owner: AgeVerificationPresenter, private val from: Int, private val to: Int): ActionCallback {
    override fun onStart() {
        owner.submitBirthDate(from, to)
    }

    override fun onCancel() {}

    override fun onRetry() {
        owner.submitBirthDate(from, to)
    }
}
