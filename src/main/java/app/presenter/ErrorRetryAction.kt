package app.presenter

internal class ErrorRetryAction(val presenter: RetainerMarketPresenter) : () -> Unit {
    override fun invoke() {
        // Shows the same listing error as RetainerInfoLoadErrorHandler, but takes no exception.
        presenter.marketListingView.showError()
    }
}
