/*
 * Each call reads the host's view anew and refreshes it.
 */
package app.presenter

/**
 * Refreshes the host's view.
 */
class TokenRefreshAction(private val host: MarketListingPresenter) : () -> Unit {
    public override fun invoke() {
        val view = host.view
        view.onRefresh()
    }
}
