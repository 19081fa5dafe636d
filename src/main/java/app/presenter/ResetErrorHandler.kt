/*
 * Zeroes the presenter's pending count and dismisses its progress dialog, ignoring the exception.
 */
package app.presenter

internal class ResetErrorHandler(val presenter: VentureRequestPresenter) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        presenter.pendingCount = 0
        presenter.view.dismissProgressDialog()
    }
}
