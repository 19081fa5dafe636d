/*
 * Startup dialog callback: the negative and neutral choices both return the startup presenter to
 * the GET_RESOURCE_URL step, while the positive choice does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class ResourceUrlCallback(val presenter: StartupPresenter) : ActionCallback {
    override fun onPositive() {
        // nop
    }

    override fun onNegative() {
        presenter.proceedTo(StartupPresenter.Step.GET_RESOURCE_URL)
    }

    override fun onNeutral() {
        presenter.proceedTo(StartupPresenter.Step.GET_RESOURCE_URL)
    }
}
