/*
 * Any reported exception makes the market listing view show its error.
 */
package app.presenter

internal class RetainerInfoLoadErrorHandler(val presenter: RetainerMarketPresenter) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        presenter.marketListingView.showError()
    }
}
