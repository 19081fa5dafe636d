package app.presenter

import animation.ActionCallback

internal class RetryListener(
    val owner: MergeContract,
    val onDone: () -> Unit
) : ActionCallback {
    override fun onRetry() {
        owner.retry(onDone)
    }

    override fun onCancel() {}

    /**
     * Dismissing the dialog retries just like the retry button; only cancel does nothing.
     */
    override fun onDismiss() {
        owner.retry(onDone)
    }
}
