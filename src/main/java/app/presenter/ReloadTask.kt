/*
 * Dialog action callback that resubmits the birth date with the stored from and to values on
 * positive or neutral; negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class ReloadTask(private val owner: AgeVerificationPresenter, private val from: Int, private val to: Int): ActionCallback {
    override fun onPositive() {
        owner.submitBirthDate(from, to)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        owner.submitBirthDate(from, to)
    }
}
