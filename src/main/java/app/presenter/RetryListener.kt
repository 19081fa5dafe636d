/*
 * Dialog callback that, on a positive or neutral choice, retries on the merge contract with the
 * stored callback.
 */
package app.presenter

import animation.ActionCallback

internal class RetryListener(
    val owner: MergeContract,
    val onDone: () -> Unit
) : ActionCallback {
    override fun onPositive() {
        owner.retry(onDone)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        owner.retry(onDone)
    }
}
