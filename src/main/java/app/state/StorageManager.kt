/*
 * Keeps a character's item lists in memory, grouped by character id and then by storage type, plus
 * two flat lists of Inventory records. Item entries enter through setStorageItems,
 * setCharacterStorage and upsertItems, and they leave through removeItemsByName. Lookups by itemId
 * (allItems, findItemsByName, removeItemsByName) scan characters in insertion order, so the first
 * character that holds an itemId wins. The Inventory lists are separate from the item map: items
 * is read and flagged, while extraItems holds one record per characterId through upsertEntry.
 */
package app.state

import app.chatlog.CharacterInfo
import com.quanefen.sight.common.util.ItemPriceUtils
import com.quanefen.sight.db.dao.app.ItemAcquisitionDate
import app.dto2.ItemListDto.Inventory
import app.dto2.ItemListDto.ItemEntry

class StorageManager {
    var dirty = false
    var state: CharacterInfo? = null
    var dao: ItemAcquisitionDate? = null
    val items = ArrayList<Inventory>()
    var extraItems = ArrayList<Inventory>()
    /**
     * A LinkedHashMap keeps characters in insertion order, and allItems relies on that order.
     */
    val characterData = LinkedHashMap<String, ItemListData>()
    val helper = StateBuilder()

    /** The cached game data lists, as the market search screen names them. */
    val store: StateBuilder
        get() = helper

    /**
     * A map built by the default constructor starts with an empty "bag" list, which is the key
     * putBagItems writes to.
     */
    data class ItemListData(
        var storageItemMap: MutableMap<String, List<ItemEntry>> = mutableMapOf("bag" to emptyList())
    )

    companion object {
        var instance: StorageManager? = null

        /** The same, as the market search's character acquisition fetch names it (ItemActionCache). */
        var sharedInstance: StorageManager?
            get() = instance
            set(value) { instance = value }
    }

    /**
     * Each name removes at most one entry: the first match across all characters. allItems is
     * rebuilt for every name, so a repeated name removes the next match. The !! calls hold because
     * the entry was just found in characterData.
     */
    fun removeItemsByName(buyListNames: List<String>) {
        buyListNames.forEach { name ->
            val itemEntry = allItems.firstOrNull {
                it.item.itemId == name
            } ?: return@forEach
            // The stored list is copied before the removal and the copy is written back, so any
            // list handed out earlier is left unchanged.
            val items = characterData[itemEntry.item.characterId]!!.storageItemMap[itemEntry.item.storageType]!!.toMutableList()
            val itemIndex = indexOfItem(itemEntry)
            if (itemIndex >= 0) {
                items.removeAt(itemIndex)
                characterData[itemEntry.item.characterId]!!.storageItemMap[itemEntry.item.storageType] = items
            }
        }
    }

    /**
     * Builds a new list on each call, in character insertion order, so itemId lookups return the
     * first character's match.
     */
    val allItems: ArrayList<ItemEntry>
        get() {
            // The result holds every character's storages flattened together, in the map's key
            // order. For example, characters A{bag:[a1]} and B{bag:[b1], bank:[b2]} give [a1, b1,
            // b2].
            val entryList = arrayListOf<ItemEntry>()
            characterData.entries.forEach {
                val x = arrayListOf<ItemEntry>()
                for (y in it.value.storageItemMap) {
                    x.addAll(y.value)
                }
                entryList.addAll(x)
            }
            return entryList
        }

    /**
     * Returns the position of the first entry with the same itemId in that character's storage list,
     * or -1 when the character, storage or itemId is absent.
     */
    fun indexOfItem(entry: ItemEntry): Int {
        val storageMap = characterData[entry.item.characterId]?.storageItemMap ?: return -1
        val storageList = storageMap[entry.item.storageType] ?: return -1

        for (i in storageList.indices) {
            if (storageList[i].item.itemId == entry.item.itemId) {
                return i
            }
        }

        return -1
    }

    fun getItems(characterId: String, storageType: String): List<ItemEntry> {
        // An unknown character or storage type gives an empty list, not null.
        val storageMap = characterData[characterId]?.storageItemMap ?: return emptyList()
        val results = storageMap[storageType] ?: emptyList()
        return results
    }

    /**
     * Names that match nothing are skipped, so the result can be shorter than the input and keeps
     * the input's order.
     */
    fun findItemsByName(buyListNames: List<String>): ArrayList<ItemEntry> {
        val entryList = arrayListOf<ItemEntry>()
        buyListNames.forEach { name ->
            val foundItem = allItems.firstOrNull { it.item.itemId == name } ?: return@forEach
            entryList.add(foundItem)
        }
        return entryList
    }

    fun getAllEntries(): ArrayList<Inventory> {
        // The result is a fresh list with items first and then extraItems, so changing it does not
        // touch either source.
        val entryList = arrayListOf<Inventory>()
        entryList.addAll(items)
        entryList.addAll(extraItems)
        return entryList
    }

    fun getStorageMap(characterId: String): Map<String, List<ItemEntry>> {
        val result = characterData[characterId] ?: return emptyMap()
        return result.storageItemMap
    }

    fun setItemFlag(flag: Int, characterId: String, storageType: String) {
        // Only the first Inventory that matches both keys is flagged. If none matches, nothing
        // changes.
        val item = items.firstOrNull {
            it.characterId == characterId && it.storageType == storageType
        } ?: return
        item.flag = flag
    }

    fun setEntryFlag(flag: Int, characterId: String) {
        val item = extraItems.firstOrNull {
            it.characterId == characterId
        } ?: return
        item.flag = flag
    }

    fun upsertEntry(entry: Inventory) {
        // extraItems is keyed by characterId, so a second entry for the same character replaces
        // the first in the same position.
        val item = extraItems.firstOrNull {
            it.characterId == entry.characterId
        }
        if (item == null) {
            extraItems.add(entry)
        } else {
            val index = extraItems.indexOf(item)
            extraItems[index] = entry
        }
    }

    fun setStorageItems(characterId: String, storageType: String, storageItems: List<ItemEntry>) {
        val storageMap = characterData[characterId]
        if (storageMap == null) {
            // A new character gets only this storage type, without the default "bag" key.
            characterData[characterId] = ItemListData(mutableMapOf(storageType to storageItems))
        } else {
            storageMap.storageItemMap[storageType] = storageItems
        }
    }

    /**
     * If the map is empty, nothing is stored, not even an entry for a new character.
     */
    fun setCharacterStorage(characterId: String, storageMap: Map<String, List<ItemEntry>>) {
        storageMap.entries.forEach {
            val storage = characterData[characterId]
            if (storage == null) {
                // An unknown character takes the whole map at once
                characterData[characterId] = ItemListData(storageItemMap = storageMap.toMutableMap())
                // The return ends the forEach lambda for the whole call, not just this iteration.
                // That is safe because the full map was already copied in.
                return
            }
            // For a known character, only the given storage types are overwritten, and the others
            // are kept.
            storage.storageItemMap[it.key] = it.value
        }
    }

    /**
     * Entries are matched by itemId within their own character and storage type: a match is replaced
     * in place, otherwise the entry is appended.
     */
    fun upsertItems(newItems: List<ItemEntry>) {
        newItems.forEach {
            val storage = characterData[it.item.characterId]
            if (storage != null) {
                // A missing storage type starts as an empty list, so the entry is simply appended.
                val storageList = storage.storageItemMap[it.item.storageType]?.toMutableList() ?: mutableListOf()
                val itemIndex = storageList.indexOfFirst { item -> item.item.itemId == it.item.itemId }
                if (itemIndex >= 0) {
                    storageList[itemIndex] = it
                } else {
                    storageList.add(it)
                }
                storage.storageItemMap[it.item.storageType] = storageList
            } else {
                // A new character gets a one-entry list. Later entries for that character in the
                // same call find this storage and merge into it.
                characterData[it.item.characterId] = ItemListData(mutableMapOf(it.item.storageType to listOf(it)))
            }
        }
        // After all merges, every storage list, including ones this call did not touch, is
        // replaced by the ItemPriceUtils.sortItems result.
        copyStorageLists()
    }

    fun copyStorageLists() {
        for (charId in characterData.keys) {
            val storageMap = characterData[charId]!!.storageItemMap
            for (storageType in storageMap.keys) {
                storageMap[storageType] = ItemPriceUtils.sortItems(storageMap[storageType]!!)
            }
        }
    }

    // The merge screen's names: the storages, and whether any were loaded yet
    fun getInventoryList(): List<Inventory> = items

    /**
     * This looks only at items. Records added to extraItems alone do not make it true.
     */
    val isLoaded: Boolean get() = items.isNotEmpty()

    /** The storage selection's name for the same. */
    val loaded: Boolean get() = isLoaded

    /** Stores the rows just read back for one storage of a character. */
    fun putItems(characterId: String, storageType: String, storageItems: List<ItemEntry>) =
        setStorageItems(characterId, storageType, storageItems)

    fun putBagItems(characterId: String, bagItems: List<ItemEntry>) = setStorageItems(characterId, "bag", bagItems)
}
