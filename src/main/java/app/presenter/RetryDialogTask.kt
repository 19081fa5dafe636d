/*
 * On positive or neutral it calls restoreVenture again with the same path and callback and a null
 * third argument; negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class RetryDialogTask(private val owner: RetainerVenturePresenter, private val path: String, private val callback: (() -> Unit)?): ActionCallback {
    override fun onPositive() {
        owner.restoreVenture(path, callback, null)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        owner.restoreVenture(path, callback, null)
    }
}
