/*
 * Dialog callback that moves startup to the PREPARE_RESOURCE_DOWNLOAD step for each of the three
 * choices, so every answer leads to the same step.
 */
package app.presenter

import animation.ActionCallback

class PrepareDownloadAction(private val owner: StartupPresenter) : ActionCallback {
    override fun onPositive() {
        owner.proceedTo(StartupPresenter.Step.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onNegative() {
        owner.proceedTo(StartupPresenter.Step.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onNeutral() {
        owner.proceedTo(StartupPresenter.Step.PREPARE_RESOURCE_DOWNLOAD)
    }
}
