/*
 * Callback that hides the loading indicator on the presenter's service usage view.
 */
package app.presenter

class ServiceUsageRefreshAction(private val presenter: ServicePaymentPresenter): () -> Unit {
    override fun invoke() {
        presenter.serviceUsageView.hideLoading()
    }
}
