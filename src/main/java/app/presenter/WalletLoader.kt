/*
 * Loads purchase items from PurchaseUtils and shows them on the CurrencyShopPresenter's currency
 * view.
 */
package app.presenter

import app.db.repo.PurchaseUtils

class WalletLoader(private val owner: CurrencyShopPresenter): () -> Unit {
    override fun invoke() {
        val items = PurchaseUtils.loadPurchaseItems()
        owner.currencyView.showPurchaseItems(items)
    }
}
