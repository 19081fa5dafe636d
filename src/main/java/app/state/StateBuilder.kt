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
import collections.AnalyticsParams
import collections.CollectionAdder
import collections.CollectionUtils2
import collections.EmptyLists

class StateBuilder {

    var firstItems: ArrayList<ItemInfo> = ArrayList()
    var secondItems: ArrayList<CatalogItemModel.CatalogItemEntry> = ArrayList()
    var thirdItems: List<IntStringPairKey> = EmptyLists.INSTANCE
    var fourthItems: List<ItemCategory> = EmptyLists.INSTANCE
    var fifthItems: List<IntStringTripleKey> = EmptyLists.INSTANCE
    var sixthItems: List<SearchCategory> = EmptyLists.INSTANCE
    var seventhItems: List<IntTripleStringKey> = EmptyLists.INSTANCE
    var eighthItems: List<ListingDetail> = EmptyLists.INSTANCE
    var ninthItems: ArrayList<ItemRecord> = ArrayList()
    val pendingItems: ArrayList<Any> = ArrayList()
    var tenthItems: List<EntryListItem> = EmptyLists.INSTANCE
    val keyedItems: LinkedHashMap<Any, Any> = LinkedHashMap()
    var groupedIds: Map<Int, List<Int>> = AnalyticsParams.INSTANCE as Map<Int, List<Int>>
    var eleventhItems: List<CurrencyEntry> = EmptyLists.INSTANCE
    var twelfthItems: List<Category> = EmptyLists.INSTANCE
    var thirteenthItems: List<StringDefine> = EmptyLists.INSTANCE
    var idMapping: Map<Int, CircleActivity> = AnalyticsParams.INSTANCE as Map<Int, CircleActivity>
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
        // New entries go after the existing ones. On a duplicate id the entry already held wins,
        // and first-seen order is kept. Existing [a(1), b(2)] plus [c(2), d(3)] gives [a, b, d].
        CollectionAdder.addAll(list, firstItems)
        val seen = HashSet<Any>()
        val filtered = ArrayList<ItemInfo>()
        for (item in firstItems) {
            // HashSet.add returns false for an id already seen, which drops every later entry with
            // that id.
            if (seen.add(item.id)) {
                filtered.add(item)
            }
        }
        // The field is reassigned rather than filtered in place. A reference to the old list still
        // sees the appended duplicates.
        firstItems = CollectionUtils2.toArrayList(filtered)
    }

    // Appends the list, then keeps only the first entry per id
    fun setUniqueSecond(list: List<CatalogItemModel.CatalogItemEntry>) {
        CollectionAdder.addAll(list, secondItems)
        val seen = HashSet<Any>()
        val filtered = ArrayList<CatalogItemModel.CatalogItemEntry>()
        for (item in secondItems) {
            if (seen.add(item.id)) {
                filtered.add(item)
            }
        }
        secondItems = CollectionUtils2.toArrayList(filtered)
    }

    // Appends the list, then keeps only the first entry per id
    fun setUniqueThird(list: List<ItemRecord>) {
        // This method deduplicates ninthItems by id, using the same append-then-keep-first rule.
        CollectionAdder.addAll(list, ninthItems)
        val seen = HashSet<Any>()
        val filtered = ArrayList<ItemRecord>()
        for (item in ninthItems) {
            if (seen.add(item.id)) {
                filtered.add(item)
            }
        }
        ninthItems = CollectionUtils2.toArrayList(filtered)
    }
}
