/*
 * Dialog callback that calls login on the LoginPresenter with the stored key, name and value for
 * the positive or neutral choice; the negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class DeferredDeleteAction(
    store: LoginPresenter, key: String, name: String,
    value: String
) : ActionCallback {

    val store: LoginPresenter = store
    val key: String = key
    val name: String = name
    val value: String = value

    override fun onPositive() {
        store.login(key, name, value)
    }

    override fun onNegative() {

    }

    override fun onNeutral() {
        store.login(key, name, value)
    }
}
