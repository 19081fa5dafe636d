/*
 * Tracks which inventory items are checked for a merge across storage groups, and the merge status
 * of each item. entriesByKey holds one checked entry per item id, and recomputeStates copies it
 * onto every group's items as a checked flag or another storage's name. markAvailable, markSkipped
 * and resetState move checked items between status codes. applyMergeResponse sets codes from a
 * bulk-merge reply, but only in the one group matching the reply's source. Fill entriesByKey
 * before recomputing, since the item flags come from it alone.
 */
package app.blocklist

import androidx.lifecycle.ViewModel
import app.dto2.ItemListDto
import app.presenter.MergeContract
import app.ui.adapter.ItemMergeStorageData
import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import java.util.TreeMap

class InventoryMergeViewModel : ViewModel(), MergeContract.Presenter {

    override var groups: List<ItemMergeStorageData> = emptyList()
        private set

    /**
     * Checked items keyed by item id, so an id can be checked in only one storage at a time; the
     * flags on the items in groups are derived from this map.
     */
    val entriesByKey = linkedMapOf<String, CheckMergeItemValue>()
    val selectedKeys = linkedMapOf<String, Any>()

    data class CheckMergeItemValue(
        val inventory: ItemListDto.Inventory, val groupPosition: Int, val childPosition: Int
    )

    override fun resetState() {
        for (group in groups) {
            for (item in group.mergeItemList) {
                if (item.checked && item.mergeStatus == 2) {
                    item.mergeStatus = 0
                }
            }
        }
    }

    /**
     * Replaces the groups and recomputes their flags at once, so the new lists show the current
     * selection.
     */
    override fun setGroups(newGroups: ArrayList<ItemMergeStorageData>) {
        groups = newGroups
        recomputeStates()
    }

    override fun sortedEntries(): TreeMap<String, CheckMergeItemValue> {
        // Keys ordered by the entry's group position, then by its child position
        return TreeMap<String, CheckMergeItemValue>(
            compareBy<String> { entriesByKey[it]?.groupPosition }
                .thenBy { entriesByKey[it]?.childPosition }
        ).let { map -> map.putAll(entriesByKey); map }
    }

    /**
     * Checked items already at status 1 or 3 keep it; every other checked item moves to 2, which
     * resetState later returns to 0.
     */
    override fun markAvailable() {
        for (group in groups) {
            for (item in group.mergeItemList) {
                if (!item.checked) continue
                if (item.mergeStatus == 1) continue
                if (item.mergeStatus == 3) continue
                item.mergeStatus = 2
            }
        }
    }

    /**
     * Uses the same filter as markAvailable but sets 4, so statuses 1 and 3 set by a merge
     * response survive.
     */
    override fun markSkipped() {
        for (group in groups) {
            for (item in group.mergeItemList) {
                if (!item.checked) continue
                if (item.mergeStatus == 1) continue
                if (item.mergeStatus == 3) continue
                item.mergeStatus = 4
            }
        }
    }

    override fun applyMergeResponse(request: BulkMergeRequest, response: BulkMergeResponse) {
        val conflictData = response.from.itemList.map { r -> r.itemId }

        // Requested item ids that the response does not list
        val unselectedItems = request.from.itemIdList.filter { it !in conflictData }

        // With no group matching the response's source cid and storage, nothing changes.
        val groupIndex = groups.indices.firstOrNull {
            groups[it].storage.cid == response.from.cid && groups[it].storage.storage == response.from.storage
        } ?: return

        // For example, request ids a, b, c with response ids b give a and c status 1 and b status
        // 3; ids not in the matched group are skipped.
        for (itemId in unselectedItems) {
            val itemIndex = groups[groupIndex].mergeItemList.indexOfFirst { it.item.item.itemId == itemId }
            if (itemIndex == -1) continue
            groups[groupIndex].mergeItemList[itemIndex].mergeStatus = 1
        }
        for (itemId in conflictData) {
            val itemIndex = groups[groupIndex].mergeItemList.indexOfFirst { it.item.item.itemId == itemId }
            if (itemIndex == -1) continue
            groups[groupIndex].mergeItemList[itemIndex].mergeStatus = 3
        }
    }

    /**
     * For an id checked in storage S, the item is checked in S's group, and in every other group
     * listing it is unchecked and shows S's name; ids with no entry clear both fields.
     */
    fun recomputeStates() {
        for (group in groups) {
            for (item in group.mergeItemList) {
                val key = item.item.item.itemId
                val entry = entriesByKey[key]
                if (entry == null) {
                    item.otherCheckStorage = ""; item.checked = false
                } else if (entry.inventory.cid == group.storage.cid && entry.inventory.storage == group.storage.storage) {
                    item.otherCheckStorage = ""; item.checked = true
                } else {
                    // Checked in another storage: show that storage's name
                    item.otherCheckStorage = entry.inventory.name ?: ""; item.checked = false
                }
            }
        }
    }

    // The merge screen's names for the groups, the checked entries and the recompute
    val storageDataList: List<ItemMergeStorageData> get() = groups
    val checkedItems: LinkedHashMap<String, CheckMergeItemValue> get() = entriesByKey

    /** Expanded state per group position; a group with no entry starts expanded. */
    val expandedGroups = HashMap<Int, Boolean>()

    /**
     * Same as recomputeStates; call it after changing entriesByKey, since the item flags do not
     * follow that map on their own.
     */
    fun refreshCheckedState() = recomputeStates()
}
