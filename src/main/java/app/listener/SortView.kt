package app.listener

import animation.ActionCallback
import app.dto2.ItemListDto

interface SortView : BaseView {

    /**
     * The recycle box's items, the item just bought back (null on a plain reload), the gil held
     * and the number of items in the bag.
     */
    fun showItems(itemList: List<ItemListDto.ItemEntry>, purchaseItemEntry: ItemListDto.ItemEntry?, totalGil: Int, totalCount: Int)

    fun showCurrency(itemList: List<ItemListDto.ItemEntry>, purchaseItemEntry: ItemListDto.ItemEntry?, totalGil: Int, totalCount: Int) =
        showItems(itemList, purchaseItemEntry, totalGil, totalCount)

    fun handleError(e: Throwable, callback: ActionCallback?)
}
