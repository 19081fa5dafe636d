package app.dto2

import androidx.recyclerview.widget.DiffUtil
import app.key.ItemInfo
import app.key.ItemRecord
import java.io.Serializable

/**
 * Items of the market catalog.
 */
class CatalogItemModel {

    /**
     * A catalog item as the server lists it: key is the catalog id (the Item key), count the
     * number of listings.
     */
    data class CatalogItemInfo(
        val eorzeadbItemId: String,
        val key: Int,
        val icon: String,
        val count: Int
    ) : Serializable

    /**
     * A catalog item with its Item row and, for a dye, its stain.
     */
    data class CatalogItemEntry(
        val info: CatalogItemInfo,
        val item: ItemInfo,
        val stains: List<ItemRecord>?
    ) : Serializable {
        val catalogId: Int
            get() = info.key

        /** The game item id, the same as catalogId. */
        val itemId: Int?
            get() = info.key

        /** The number of listings. */
        val count: Int
            get() = info.count

        /** The Item row, under the name the item views read it by. */
        val itemDetails: ItemInfo
            get() = item

        companion object {
            @JvmField
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CatalogItemEntry>() {
                override fun areItemsTheSame(oldItem: CatalogItemEntry, newItem: CatalogItemEntry): Boolean =
                    oldItem.info.key == newItem.info.key

                override fun areContentsTheSame(oldItem: CatalogItemEntry, newItem: CatalogItemEntry): Boolean =
                    oldItem.info == newItem.info
            }
        }
    }
}
