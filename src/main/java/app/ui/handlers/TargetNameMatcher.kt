/*
 * Predicate that is true when an entry's item name exactly equals the given target name.
 */
package app.ui.handlers

import app.dto2.ItemListDto

class TargetNameMatcher(private val targetName: String) : (ItemListDto.ItemEntry) -> Boolean {

    override fun invoke(o: ItemListDto.ItemEntry): Boolean {
        val name = o.item.name

        return targetName == name
    }
}
