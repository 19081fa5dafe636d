/*
 * Returns true when the given ItemEntry has the same item id as the target entry.
 */
package app.ui.handlers

import app.callback.Callback2
import app.dto2.ItemListDto

class SameIdPredicate(
    private val target: ItemListDto.ItemEntry
) : Callback2 {
    override fun invoke(p1: Any?): Boolean {
        var other = p1 as ItemListDto.ItemEntry
        return target.item.id == other.item.id
    }
}
