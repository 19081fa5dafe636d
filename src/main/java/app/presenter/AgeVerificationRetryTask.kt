/*
 * Age check dialog callback: positive and neutral both resubmit the same from and to values;
 * negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class AgeVerificationRetryTask(private val owner: AgeVerificationPresenter, private val from: Int, private val to: Int): ActionCallback {
    override fun onPositive() {
        owner.submitBirthDate(from, to)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        owner.submitBirthDate(from, to)
    }
}
