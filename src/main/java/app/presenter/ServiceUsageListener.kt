/*
 * Dialog callback: the positive and neutral choices both run handleFetchResult, and the negative
 * choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class ServiceUsageListener(private val presenter: StorageListPresenter):
    ActionCallback {
    override fun onPositive() {
        presenter.handleFetchResult()
    }
    override fun onNegative() {
    }
    override fun onNeutral() {
        presenter.handleFetchResult()
    }
}
