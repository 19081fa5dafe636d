package app.presenter

/**
 * Runs when the wallet request has ended, whatever its outcome: takes down the loading message
 * shown before it.
 */
class VentureRequestErrorCallback(private val presenter: VentureRequestPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.dismissProgressDialog()
    }
}
