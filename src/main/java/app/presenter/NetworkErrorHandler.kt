/*
 * On any exception, resets retryCount to zero and stops the refresh and loading indicators. It
 * then shows the network error message with a BillingRestrictionListener action.
 */
package app.presenter

import unnamed.BillingRestrictionListener

class NetworkErrorHandler(private val presenter: VentureRetainerPresenter) : (Exception) -> Unit{
    override fun invoke(error: Exception) {
        presenter.retryCount = 0
        presenter.view.apply {
            endRefresh()
            hideLoadingIndicator()
            showMessage("App_Common_Network_Invaild", BillingRestrictionListener(presenter, 4))
        }
    }
}
