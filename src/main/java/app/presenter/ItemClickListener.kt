package app.presenter

import animation.ActionCallback

internal class ItemClickListener(
    val owner: MarketPresenter,
    val index: Int,
    val worldName: String
) : ActionCallback {
    override fun onRetry() {
        owner.selectWorld(index, worldName)
    }

    override fun onCancel() {}

    /**
     * Dismissing retries the world selection, the same as the retry button.
     */
    override fun onDismiss() {
        owner.selectWorld(index, worldName)
    }
}
