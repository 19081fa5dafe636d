/*
 * Declares item map calls: the map of entry lists by key, optionally at a position, selecting one
 * entry, and an error paired with its ItemMapRequest.
 */
package app.listener

import app.dto2.ItemListDto
import presenter.ItemMapRequest

interface ItemMapView : BaseView {
    fun showItemMapAt(position: Int, entries: Map<String, List<ItemListDto.ItemEntry>>)

    fun onItemMapError(error: Throwable, request: ItemMapRequest)

    fun selectEntry(entry: ItemListDto.ItemEntry)

    fun showItemMap(entries: Map<String, List<ItemListDto.ItemEntry>>)
}
