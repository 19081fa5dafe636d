package app.presenter

import animation.ActionCallback

/**
 * Every dialog outcome, whether confirm, dismiss or cancel, advances to the same step. So this
 * dialog can never halt the flow.
 */
class PrepareDownloadAction(private val owner: AlarmListAdapter) : ActionCallback {
    override fun onConfirm() {
        owner.proceedTo(AlarmListAdapter.Step.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onDismiss() {
        owner.proceedTo(AlarmListAdapter.Step.PREPARE_RESOURCE_DOWNLOAD)
    }

    override fun onCancel() {
        owner.proceedTo(AlarmListAdapter.Step.PREPARE_RESOURCE_DOWNLOAD)
    }
}
