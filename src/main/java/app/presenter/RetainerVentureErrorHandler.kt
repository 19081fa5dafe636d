/*
 * Error callback that resets the presenter's retry count to zero and hides the loading indicator.
 */
package app.presenter

class RetainerVentureErrorHandler(private val presenter: MateriaListPresenter):
    (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        presenter.retryCount = 0
        presenter.view.hideLoading()
    }
}
