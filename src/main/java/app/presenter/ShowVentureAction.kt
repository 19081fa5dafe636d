/*
 * Callback that hides the market listing's loading indicator, then refreshes the listing.
 */
package app.presenter

class ShowVentureAction(
    private val owner: RetainerMarketPresenter
) : () -> Unit {
    override fun invoke() {
        owner.marketListingView.hideLoading()
        owner.marketListingView.refresh()
    }
}
