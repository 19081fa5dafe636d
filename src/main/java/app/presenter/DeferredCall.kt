package app.presenter

import animation.ActionCallback
import app.dto2.ItemInfo

/**
 * Submits a purchase through [MarketPurchasePresenter] on start or retry.
 *
 * @property exhibitionId the exhibition identifier
 * @property unitPrice the unit price
 * @property category the current category
 * @property host the owning presenter
 * @property itemLabel the localized item label
 */
class DeferredCall(
    private val exhibitionId: Int,
    private val unitPrice: Int,
    private val category: ItemInfo.ItemDetail,
    private val host: MarketPurchasePresenter,
    private val itemLabel: String
) : ActionCallback {

    override fun onPositive() {
        // Start and retry pass the same five values, so a retry repeats the whole submission.
        MarketPurchasePresenter.submitPurchase(
            this.exhibitionId,
            this.unitPrice,
            this.category,
            this.host,
            this.itemLabel
        )
    }

    /**
     * Nothing is held besides the constructor values, so cancelling has nothing to undo.
     */
    override fun onNegative() {
        // Nothing to do when cancelled.
    }

    override fun onNeutral() {
        MarketPurchasePresenter.submitPurchase(
            this.exhibitionId,
            this.unitPrice,
            this.category,
            this.host,
            this.itemLabel
        )
    }
}
