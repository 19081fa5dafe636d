/*
 * Matches entries by the item id inside each entry; a value of any other type throws on the cast.
 */
package app.ui.handlers

import app.dto2.ItemListDto

class VentureItemPredicate(
    private val item: ItemListDto.ItemEntry
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return item.item.itemId == (value as ItemListDto.ItemEntry).item.itemId
    }
}
