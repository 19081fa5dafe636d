package app.presenter

import animation.ActionCallback
import animation.ErrorHandler

/**
 * Both retry and cancel reload the detail. Only onShowError displays the captured exception's
 * error key.
 */
private class ErrorCallback(private val presenter: FellowshipDetailPresenter, private val error: Exception) : ActionCallback {
    override fun onPositive() {
        presenter.loadDetail()
    }

    override fun onNegative() {
        presenter.view.showErrorMessage(error)
    }

    override fun onNeutral() {
        presenter.loadDetail()
    }
}
