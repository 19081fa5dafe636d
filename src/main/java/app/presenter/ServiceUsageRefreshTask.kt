/*
 * Callback that refreshes the market list, then hides the view's loading indicator.
 */
package app.presenter

class ServiceUsageRefreshTask(private val presenter: MarketListingViewModel):
    () -> Unit {
    override fun invoke() {
        presenter.refreshMarketList()
        presenter.marketListingView.hideLoading()
    }
}
