package app.ui.handlers

import app.dto2.ItemListDto

/**
 * Checks whether an entry has the same content key as [entry]
 *
 * @property entry the entry to check with
 */
class SameEntryMatcher(
    val entry: ItemListDto.ItemEntry
) : (Any?) -> Any {

    override fun invoke(t: Any?): Any {
        // A null or non-ItemEntry argument makes this cast throw rather than return false.
        val entry = t as ItemListDto.ItemEntry

        // Should be same content key
        return this.entry.content.key == entry.content.key
    }
}
