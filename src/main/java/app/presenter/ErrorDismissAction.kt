/*
 * Hides the market purchase view's progress indicator when invoked.
 */
package app.presenter

class ErrorDismissAction(private val presenter: MarketPurchasePresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.hideProgress()
    }
}
