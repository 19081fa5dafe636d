/*
 * Keeps many in-memory lists and maps of loaded records, with some of them also reachable under
 * readable property names. Most fields are plain collections that callers swap out. The three
 * setUnique methods instead merge new input into the item, catalog-entry and record lists, and
 * drop later duplicates by id, so that repeated loads keep the earliest entry for each id. Each
 * alias property reads and writes the same field as its numbered twin, so a write under either
 * name shows up under the other.
 */
package app.state

import app.dto2.CatalogItemModel
import app.key.CircleActivity
import app.key.CurrencyEntry
import app.key.EntryListItem
import app.key.IntStringPairKey
import app.key.IntStringTripleKey
import app.key.IntTripleStringKey
import app.key.ItemCategory
import app.key.ItemInfo
import app.key.ItemRecord
import app.key.ListingDetail
import app.key.SearchCategory
import app.model.Category
import app.model.StringDefine

class StateBuilder {

    var firstItems: ArrayList<ItemInfo> = ArrayList()
    var secondItems: ArrayList<CatalogItemModel.CatalogItemEntry> = ArrayList()
    var thirdItems: List<IntStringPairKey> = emptyList()
    var fourthItems: List<ItemCategory> = emptyList()
    var fifthItems: List<IntStringTripleKey> = emptyList()
    var sixthItems: List<SearchCategory> = emptyList()
    var seventhItems: List<IntTripleStringKey> = emptyList()
    var eighthItems: List<ListingDetail> = emptyList()
    var ninthItems: ArrayList<ItemRecord> = ArrayList()
    /**
     * Declared val, so callers can only change what this list holds and can never replace it; the
     * same holds for keyedItems and indexedItems.
     */
    val pendingItems: ArrayList<Any> = ArrayList()
    var tenthItems: List<EntryListItem> = emptyList()
    val keyedItems: LinkedHashMap<Any, Any> = LinkedHashMap()
    var groupedIds: Map<Int, List<Int>> = emptyMap()
    var eleventhItems: List<CurrencyEntry> = emptyList()
    var twelfthItems: List<Category> = emptyList()
    var thirteenthItems: List<StringDefine> = emptyList()
    var idMapping: Map<Int, CircleActivity> = emptyMap()
    var fourteenthItems: ArrayList<app.key.SightEquipSlot> = ArrayList()
    val indexedItems: LinkedHashMap<Any, Any> = LinkedHashMap()
    var fifteenthItems: MutableList<app.key.ItemActionFlag> = ArrayList()
    var sixteenthItems: ArrayList<Any> = ArrayList()

    // The names SightRepository reads three of these caches under: market towns, category
    // numbers and string defines of game.sqlite
    var listingDetails: List<ListingDetail>
        get() = eighthItems
        set(value) { eighthItems = value }

    var categories: List<Category>
        get() = twelfthItems
        set(value) { twelfthItems = value }

    var stringDefines: List<StringDefine>
        get() = thirteenthItems
        set(value) { thirteenthItems = value }

    /** The class/job ids of each ClassJobCategory key. */
    var classJobCategories: Map<Int, List<Int>>
        get() = groupedIds
        set(value) { groupedIds = value }

    // Appends the list, then keeps only the first entry per id
    fun setUniqueFirst(list: List<ItemInfo>) {
        // Held entries come before new ones, so an id already present keeps its old entry. For
        // example, held [id 1 A] plus incoming [id 1 B, id 2 C] gives [A, C].
        firstItems.addAll(list)
        val seen = HashSet<Any>()
        val filtered = ArrayList<ItemInfo>()
        for (item in firstItems) {
            if (seen.add(item.id)) {
                filtered.add(item)
            }
        }
        // A new list replaces the field, so a reference to the old list taken earlier still holds
        // the appended, unfiltered contents.
        firstItems = ArrayList(filtered)
    }

    // Appends the list, then keeps only the first entry per id
    fun setUniqueSecond(list: List<CatalogItemModel.CatalogItemEntry>) {
        // Same merge as setUniqueFirst, here over secondItems.
        secondItems.addAll(list)
        val seen = HashSet<Any>()
        val filtered = ArrayList<CatalogItemModel.CatalogItemEntry>()
        for (item in secondItems) {
            if (seen.add(item.id)) {
                filtered.add(item)
            }
        }
        secondItems = ArrayList(filtered)
    }

    // Appends the list, then keeps only the first entry per id
    fun setUniqueThird(list: List<ItemRecord>) {
        // Same merge as setUniqueFirst, here over ninthItems.
        ninthItems.addAll(list)
        val seen = HashSet<Any>()
        val filtered = ArrayList<ItemRecord>()
        for (item in ninthItems) {
            if (seen.add(item.id)) {
                filtered.add(item)
            }
        }
        ninthItems = ArrayList(filtered)
    }
}
