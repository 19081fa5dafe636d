package app.presenter

import app.listener.ExtendedOrderView

class ItemPossessionRefresh(
    private val itemPossessionView: ExtendedOrderView
) : StorageListPresenter(itemPossessionView) {
    /**
     * Overrides list building to only refresh the item possession view.
     */
    override fun buildStorageList() {
        itemPossessionView.refreshItemPossession()
    }
}
