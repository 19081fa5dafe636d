/*
 * Loads recycle entries for a key in the background, then sorts them and shows them with the first
 * currency entry's stack count and the bag count.
 */
package app.presenter

import app.chat.message.CoroutineTask
import app.db.repo.countStorageItems
import app.db.repo.getStorageItems
import app.dto2.ItemListDto
import java.util.Collections

internal class SortedCurrencyLoadTask(
    val entry: ItemListDto.ItemEntry?,
    val owner: CurrencyPresenter,
    val key: String
) : CoroutineTask.TaskHost<MutableList<ItemListDto.ItemEntry>> {
    override fun onStart() {}

    override fun fetchResult(): MutableList<ItemListDto.ItemEntry> {
        return getStorageItems(key, "recycle").toMutableList()
    }

    override fun onComplete(result: MutableList<ItemListDto.ItemEntry>) {
        Collections.sort(result, SortComparator(ItemSortOrder, 0))
        val currencyEntries = getStorageItems(key, "currency")
        // Takes the stack of the first currency entry, so that list must not be empty. The value
        // is kept on the presenter.
        owner.currencyCount = currencyEntries[0].item.stack
        val bagCount = countStorageItems(key, "bag")
        owner.view.showCurrency(result, entry, owner.currencyCount, bagCount)
    }
}
