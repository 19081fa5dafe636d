package market

import app.dto2.CatalogItemModel
import app.dto2.ItemListDto
import com.quanefen.sight.common.ui.app.CommonStainIcon.StainData
import com.quanefen.sight.common.ui.app.CommonStainIcon.StainSlot

/**
 * What an item icon (CommonItemIcon) shows, and how it is made from an item.
 */
class MarketListingConstants {

    /** A user's own item shows its stack and HQ mark; a catalog item shows neither. */
    enum class ListingViewMode {
        VIEW_MODE_USER_ITEM,
        VIEW_MODE_CATALOG_ITEM
    }

    /** The view modes under the name some callers use. */
    object ViewState {
        @JvmField
        val VIEW_MODE_USER_ITEM = ListingViewMode.VIEW_MODE_USER_ITEM

        @JvmField
        val VIEW_MODE_CATALOG_ITEM = ListingViewMode.VIEW_MODE_CATALOG_ITEM
    }

    /**
     * What the icon's views bind: the image, the HQ mark (in place of the stack count), the
     * stack frame with its count, the dimmed state, the two stain marks and the watched badge.
     */
    open class ListingEntry(
        @JvmField val imageUrl: String?,
        @JvmField val isHq: Boolean,
        @JvmField val showCount: Boolean,
        @JvmField val stackable: Boolean,
        @JvmField val countText: String?,
        @JvmField val stainOne: StainData?,
        @JvmField val stainTwo: StainData?,
        @JvmField val showBadge: Boolean
    )

    /**
     * An item's icon data: its image, the stack size the item allows, its stain slots, its
     * category, the stack held and its HQ flag (1 for HQ). The stack count shows only for items
     * that stack.
     */
    class IconData(
        val iconId: String,
        val stackSize: Int,
        val stainSlots: List<StainSlot>,
        val category: Int,
        val stack: Int,
        val hq: Int,
        watched: Boolean = false
    ) : ListingEntry(
        iconId,
        hq == 1,
        stackSize > 1,
        false,
        if (stackSize > 1) stack.toString() else null,
        stainSlots.getOrNull(0),
        stainSlots.getOrNull(1),
        watched
    )

    object ItemIconFactory {

        /** Stains show enabled when either slot is dyed or the item is a quest-locked dye. */
        @JvmStatic
        fun isStainEnabled(color1: String, color2: String, isConditionItem: Boolean): Boolean =
            color1.isNotEmpty() || color2.isNotEmpty() || isConditionItem

        /** The icon of a held item; iconHq, when given, replaces the image of an HQ item. */
        @JvmStatic
        fun fromItemEntry(item: ItemListDto.ItemEntry, iconHq: String?): IconData {
            val data = item.data
            val info = item.info
            val colors = stainColors(item.stains)
            val enabled = isStainEnabled(colors[0], colors[1], false)
            val stainType = item.glamourItem?.stain ?: info?.stain ?: 0
            val icon = if (data.hq == 1 && iconHq != null) iconHq else data.icon ?: ""
            return IconData(
                icon,
                info?.stackMax ?: 1,
                listOf(
                    StainSlot(1, colors[0], stainType >= 1, false, enabled),
                    StainSlot(2, colors[1], stainType == 2, false, enabled)
                ),
                info?.category ?: 0,
                data.stack,
                data.hq
            )
        }

        @JvmStatic
        fun createItemIcon(item: ItemListDto.ItemEntry, iconHq: String?): IconData = fromItemEntry(item, iconHq)

        /** The icon of a catalog item, with the watched badge when watched; no stack, no HQ mark. */
        @JvmStatic
        fun fromCatalogEntry(item: CatalogItemModel.CatalogItemEntry, iconHq: String?, watched: Boolean): IconData {
            val colors = stainColors(item.stains)
            val enabled = isStainEnabled(colors[0], colors[1], false)
            // A dye shows its own colour in the first mark.
            val isDye = colors[0].isNotEmpty()
            return IconData(
                iconHq ?: item.info.icon,
                1,
                listOf(
                    StainSlot(1, colors[0], isDye, false, enabled),
                    StainSlot(2, colors[1], false, false, enabled)
                ),
                item.item.category ?: 0,
                1,
                0,
                watched
            )
        }

        @JvmStatic
        fun create(item: CatalogItemModel.CatalogItemEntry, iconHq: String?, watched: Boolean): IconData =
            fromCatalogEntry(item, iconHq, watched)

        // The colour numbers of the first two stains, "" where there is none.
        private fun stainColors(stains: List<app.key.ItemRecord?>?): List<String> =
            listOf(stains?.getOrNull(0)?.color ?: "", stains?.getOrNull(1)?.color ?: "")
    }

    companion object {
        @JvmField
        val defaultValue = ListingViewMode.VIEW_MODE_USER_ITEM
    }
}
