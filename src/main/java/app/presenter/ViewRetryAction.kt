/*
 * Hides the loading indicator on the MarketPurchasePresenter's view when invoked.
 */
package app.presenter

class ViewRetryAction(private val owner: MarketPurchasePresenter) : () -> Unit {
    override fun invoke() {
        owner.view.hideLoading()
    }
}
