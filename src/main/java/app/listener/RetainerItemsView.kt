package app.listener

import app.dto2.ItemListDto
import presenter.LayoutNode

/**
 * The retainer items screen as its presenter (RetainerItemHolder) and the loads it starts see it.
 */
interface RetainerItemsView : BaseView {

    fun onListingsLoaded(items: Map<String, List<ItemListDto.ItemEntry>>)

    fun onItemsLoaded(category: Int, items: Map<String, List<ItemListDto.ItemEntry>>)

    fun onItemReturned(item: ItemListDto.ItemEntry)

    fun onListingError(error: Throwable, info: LayoutNode?)

    /** BaseDrawerActivity's overlay. */
    fun showMessageRes(messageId: Int, show: Boolean)

    fun dismissProgressDialog()

    fun showRetainerItems(items: Map<String, List<ItemListDto.ItemEntry>>) = onListingsLoaded(items)

    fun showStorageItems(kind: Int, items: Map<String, List<ItemListDto.ItemEntry>>) = onItemsLoaded(kind, items)

    fun showItem(item: ItemListDto.ItemEntry) = onItemReturned(item)

    fun handleError(error: Throwable, info: LayoutNode?) = onListingError(error, info)

    fun setLoading(show: Boolean) = if (show) showMessageRes(-1, true) else dismissProgressDialog()

    /** A request is over: the overlay goes. */
    fun refresh() = dismissProgressDialog()
}
