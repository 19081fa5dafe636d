/*
 * Overlay listener for RetainerMarketPresenter: dismissing or cancelling both reset the
 * presenter's state and stop loading, while showing does nothing.
 */
package app.presenter

import app.presenter.ShowOverlayListener

class HideOverlayListener(private final val owner: RetainerMarketPresenter) : ShowOverlayListener {

    override fun onDismiss() {
        owner.resetState()
        owner.view.setLoading(false)
    }

    override fun onShow() {
    }

    override fun onCancel() {
        owner.resetState()
        owner.view.setLoading(false)
    }

}
