package app.presenter

import animation.ActionCallback

class ServiceUsageListener(private val presenter: StorageListPresenter):
    ActionCallback {
    /**
     * Confirm and close both handle the fetch result; cancel does nothing.
     */
    override fun onConfirm() {
        presenter.handleFetchResult()
    }
    override fun onCancel() {
    }
    override fun onClose() {
        presenter.handleFetchResult()
    }
}
