package app.presenter

import animation.ActionCallback

/**
 * run and onRetry both repeat login with the same key, name and value.
 */
class DeferredDeleteAction(
    store: LoginPresenter, key: String, name: String,
    value: String
) : ActionCallback {

    val store: LoginPresenter = store
    val key: String = key
    val name: String = name
    val value: String = value

    override fun run() {
        store.login(key, name, value)
    }

    override fun onCancel() {

    }

    override fun onRetry() {
        store.login(key, name, value)
    }
}
