/*
 * Failure callback that ignores the exception and shows the market listing's load error.
 */
package app.presenter

class ErrorDismissHandler(val owner: RetainerMarketPresenter) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.marketListingView.showLoadError()
    }
}
