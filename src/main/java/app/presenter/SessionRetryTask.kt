/*
 * Positive and neutral both rerun the login check; negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class SessionRetryTask(private val owner: LoginPresenter): ActionCallback {
    override fun onPositive() {
        owner.checkLogin()
    }

    override fun onNegative() {}

    override fun onNeutral() {
        owner.checkLogin()
    }
}
