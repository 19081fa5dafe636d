/*
 * Flattens day entries and item entries into one list where each day's DateItem label is followed
 * by a ScheduleItem for each of its item ids, in order.
 */
package app.chatlog

import app.dto2.ItemListDto
import app.key.EntryListItem
import java.io.Serializable

class AgendaItems(
    scheduleList: List<EntryListItem>,
    items: List<ItemListDto.ItemEntry>?
) : Serializable {
    val items = ArrayList<Item>()

    sealed class Item : Serializable

    class ScheduleItem(val schedule: ItemListDto.ItemEntry) : Item()

    class DateItem(val dateLabel: String) : Item()

    init {
        this.items.clear()
        /**
         * Null or empty items yields an empty list even when days exist.
         */
        if (items != null && items.isNotEmpty()) {
            for (entry in scheduleList) {
                this.items.add(DateItem(entry.image))
                val itemIds = entry.itemIds

                for (itemId in itemIds) {
                    // Each id needs an entry with a matching info.id, or !! throws.
                    val scheduleEntry = items.firstOrNull(ScheduleIdMatcher(itemId))!!
                    this.items.add(ScheduleItem(scheduleEntry))
                }
            }
        }
    }
}
