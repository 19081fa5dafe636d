/*
 * Dialog callback that resubmits the birth date with the captured world and job ids on the
 * positive or neutral choice, and does nothing on the negative one.
 */
package app.presenter

import animation.ActionCallback

class IndexedRetryAction(
    private val target: AgeVerificationPresenter,
    private val worldId: Int,
    private val jobId: Int
) : ActionCallback {
    public override fun onPositive() {
        target.submitBirthDate(worldId, jobId)
    }

    public override fun onNegative() {
    }

    public override fun onNeutral() {
        target.submitBirthDate(worldId, jobId)
    }
}
