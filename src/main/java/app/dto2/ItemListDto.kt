package app.dto2

import androidx.recyclerview.widget.DiffUtil
import app.key.ItemInfo
import app.key.MateriaData
import java.io.Serializable

/**
 * A character's (or retainer's) item list as the server sends it: the items, the chocobo
 * saddlebag's items (null when the saddlebag can't be shown) and the sales totals of a
 * retainer's listings.
 */
class ItemListDto(
    val items: List<CharacterStatusEntry>,
    val extraItems: List<CharacterStatusEntry>?,
    val soldPrice: Long,
    val totalExhibitionPrice: Long,
    /** The character's other storages by type (armoryChest, equipment, crystal, currency, recycle); none for a retainer. */
    val storages: Map<String, List<CharacterStatusEntry>>? = null
) : Serializable {
    /** The items under the name the storage flag reads them by. */
    val entries: List<CharacterStatusEntry> get() = items

    /** The response header: the character's gil at the time of the list. */
    val header: Header = Header(0)

    class Header(val gil: Int) : Serializable

    /**
     * One item as stored in t_item and sent by the server. stain is a list of stain keys.
     */
    data class CharacterStatusEntry(
        val itemId: String,
        val stack: Int,
        val catalogId: Int,
        val signatureName: String?,
        val isCrafted: Boolean?,
        val hq: Int?,
        val masterpiece: Int?,
        val durability: Int?,
        val refine: Int?,
        val materia: List<MateriaRef>?,
        val stain: List<Int>?,
        val pattern: Int?,
        val merchantState: Int?,
        val eorzeadbItemId: String?,
        val icon: String?,
        val itemType: Int?,
        val dateLastModified: Long?,
        val sellPrice: String?
    ) : Serializable {
        // The recycle box's names: the item's id, and its merchant state (1 = sold to a merchant,
        // bought back for gil; anything else goes back for free)
        val id: String get() = itemId
        val rank: Int? get() = merchantState
    }

    /**
     * An item placed in one character's storage (bag, armoury, retainer listing…).
     */
    class ItemRecord(
        val character: CharacterStatusEntry,
        val characterId: String,
        val storageType: String
    ) : Serializable {
        val itemId: String = character.itemId
        var stack: Int = character.stack
        val catalogId: Int = character.catalogId
        val signatureName: String? = character.signatureName
        val isCrafted: Boolean? = character.isCrafted
        val hq: Int = character.hq ?: 0
        val masterpiece: Int? = character.masterpiece
        val durability: Int = character.durability ?: 0
        val refine: Int = character.refine ?: 0
        val materia: List<MateriaRef>? = character.materia
        val stain: List<Int>? = character.stain
        val pattern: Int? = character.pattern
        val merchantState: Int? = character.merchantState
        val eorzeadbItemId: String? = character.eorzeadbItemId
        val icon: String? = character.icon
        val itemType: Int? = character.itemType
        val dateLastModified: Long? = character.dateLastModified
        var sellPrice: String? = character.sellPrice

        /** The stack size; for a currency item, the amount held. */
        val amount: Int
            get() = stack

        // The names the item views read these by.
        val itemKey: Int get() = catalogId
        val crafterName: String? get() = signatureName
        val glamourId: Int? get() = pattern
        val materias: List<MateriaRef> get() = materia ?: emptyList()
        val wikiTag: String? get() = eorzeadbItemId
        val linkId: String? get() = eorzeadbItemId
        val id: String get() = itemId
        val category: Int get() = catalogId
        val storage: String get() = storageType
        val location: String get() = storageType
    }

    /**
     * An item record resolved against the game data: its Item row, its materia, the item its
     * pattern (glamour) shows and its stains.
     */
    class ItemEntry(
        val item: ItemRecord,
        val info: ItemInfo?,
        val materia: List<MateriaData>?,
        val pattern: ItemInfo?,
        val stains: List<app.key.ItemRecord>?
    ) : Serializable {
        // The names the item views read these by.
        val data: ItemRecord = item
        val record: ItemRecord get() = item
        val quality: ItemRecord get() = item
        val itemDetails: ItemInfo get() = info!!
        val glamourItem: ItemInfo? = pattern
        val materiaDetailsList: List<MateriaData> get() = materia ?: emptyList()
        /** The recycle box reads the stored item as its status. */
        val status: CharacterStatusEntry get() = item.character

        /** Whether stain slot index (0 or 1) holds a dye. */
        fun dyed(index: Int): Boolean = (item.stain?.getOrNull(index) ?: 0) > 0

        companion object {
            @JvmField
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemEntry>() {
                override fun areItemsTheSame(oldItem: ItemEntry, newItem: ItemEntry): Boolean =
                    oldItem.item.itemId == newItem.item.itemId

                // A row is bound again for each new entry: its listeners hand on the entry they were bound with
                override fun areContentsTheSame(oldItem: ItemEntry, newItem: ItemEntry): Boolean =
                    oldItem === newItem
            }
        }
    }

    /**
     * A materia in one of an item's slots.
     */
    data class MateriaRef(val key: Int, val grade: String) : Serializable

    /**
     * One storage of a character (bag, saddlebag, retainer…) with its fill state. flag holds the
     * item count once the storage's list is loaded.
     */
    class Inventory(
        val id: String,
        val characterId: String,
        val storageType: String,
        val name: String,
        val icon: String,
        val status: String,
        val warning: Boolean?,
        val currentCount: Int,
        val maxCount: Int,
        var flag: Int
    ) : Serializable {
        /** The gil of the character this storage belongs to, where the screen has it. */
        var gil: Int? = null

        // The names the storage screens read these by.
        val count: Int? get() = currentCount
        val capacity: Int get() = maxCount
        val ownerId: String get() = characterId
        val inventoryId: String get() = id
        val cid: String get() = characterId
        val storage: String get() = storageType
        val type: String get() = storageType
        /** The item count where it is known: a storage whose items were never read has none. */
        val slot: Int? get() = count
    }
}
