package app.market.category

import android.widget.BaseAdapter
import android.widget.GridView
import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.key.IntTripleStringKey
import app.state.StateBuilder
import app.state.StorageManager

// The names the armoury (ArmoryChestFragment) reads the equipment slot categories by: an
// EquipSlotCategory row is IntTripleStringKey(key, block, slot, icon name), as ItemDao reads it.

/** The block (group of slots) a slot category belongs to. */
val IntTripleStringKey.block: Int get() = secondary ?: 0

/** The equipment slot of a slot category. */
val IntTripleStringKey.slot: Int get() = tertiary ?: 0

/** The equipment slot of an item's slot category; none for an item that is not worn. */
@get:JvmName("slotOrNone")
val IntTripleStringKey?.slot: Int? get() = this?.tertiary

fun SightRepository.getInstance(): SightRepository = this

/** The slot categories kept for the app's run (SightRepository's cache of them). */
var SightRepository.equipSlotCategories: List<IntTripleStringKey>?
    get() = colors
    set(value) { colors = value }

/** The game data lists that StorageManager caches. */
val StorageManager.cache: StateBuilder get() = helper

var StateBuilder.equipSlotCategories: List<IntTripleStringKey>?
    get() = seventhItems
    set(value) { seventhItems = value ?: emptyList() }

object KeyComparator {
    /** Redraws a slot's grid, so the marks of the selected items follow the selection. */
    object GridHighlighter {
        fun highlight(grid: GridView, selected: List<ItemListDto.ItemEntry>) {
            (grid.adapter as? BaseAdapter)?.notifyDataSetChanged()
        }
    }
}
