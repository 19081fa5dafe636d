package app.presenter

import animation.ActionCallback

/**
 * The server refused the resources address (ResourceUrlErrorHandler): retry and cancel both ask for
 * it again, the dialog's other action does nothing.
 */
class ApiExceptionCallback(private val presenter: StartupPresenter) : ActionCallback {
    override fun onPositive() {
        presenter.proceedTo(StartupPresenter.Step.GET_RESOURCE_URL)
    }

    override fun onNegative() {
        presenter.proceedTo(StartupPresenter.Step.GET_RESOURCE_URL)
    }

    override fun onNeutral() {}
}
