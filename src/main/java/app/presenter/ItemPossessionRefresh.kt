/*
 * Presenter subclass whose list-building step only asks the paged view to refresh item possession.
 */
package app.presenter

import app.listener.ExtendedOrderView

class ItemPossessionRefresh(
    private val pagedView: ExtendedOrderView
) : StorageListPresenter(pagedView) {
    override fun buildStorageList() {
        pagedView.refreshItemPossession()
    }
}
