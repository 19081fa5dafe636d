/*
 * Hides the loading indicator on the MarketListingPresenter's view when invoked.
 */
package app.presenter

class ViewRetryCallback(private val owner: MarketListingPresenter): () -> Unit {
    override fun invoke() {
        owner.view.hideLoading()
    }
}
