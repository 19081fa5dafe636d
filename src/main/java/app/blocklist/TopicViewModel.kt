package app.blocklist

import androidx.lifecycle.ViewModel
import app.dto2.InventoryBags
import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper

/**
 * Shared by the item possession screens: the ids of the items the list shows (the pager swipes
 * through them) and the storage totals.
 */
class TopicViewModel : ViewModel() {

    var itemNames: List<String> = emptyList()

    fun updateItemNames(items: List<ItemListDto.ItemEntry>) {
        itemNames = items.map { it.item.itemId }
    }

    fun localizeString(key: String): String =
        ResourceHelper.ResourceLookup.resolveString(SightApplication.instance.applicationContext, key, null)

    /**
     * Adds the item's stack to the storage's masterpiece, HQ or NQ count; masterpiece outranks HQ.
     */
    fun accumulateStats(entry: InventoryBags.StorageEntry, item: ItemListDto.ItemEntry) {
        val record = item.item
        when {
            record.masterpiece == 1 -> entry.stackMasterpiece += record.stack
            record.hq == 1 -> entry.stackHq += record.stack
            record.hq == 0 -> entry.stackNq += record.stack
        }
    }
}
