package app.presenter

import app.presenter.ShowOverlayListener

class StorageListPresenter(private final val owner: StorageListOwner) : ShowOverlayListener {

    override fun onDismiss() {
        this.owner.markClean()
        this.owner.view.setLoading(false)
    }

    override fun onShow() {}

    /**
     * Unlike dismiss, cancel refetches instead of clearing the loading state.
     */
    override fun onCancel() {
        this.owner.fetchWithRetry()
    }

}
