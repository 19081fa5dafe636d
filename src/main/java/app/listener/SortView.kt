package app.listener

import animation.ActionCallback
import app.dto2.ItemListDto

interface SortView : BaseView {

    fun sortItems(items: List<ItemListDto.ItemEntry?>, order: ItemListDto.ItemEntry?, position: Int, offset: Int)

    fun onSortError(error: Throwable, callback: ActionCallback?)
}
