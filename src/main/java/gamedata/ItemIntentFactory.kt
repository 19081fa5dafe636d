package gamedata

import app.db.repo.GameDataRepository
import app.dto2.CatalogItemModel
import app.key.ItemInfo

/**
 * What the item menus hand to the market listing screen and the possession screen for an item
 * known only by its ids.
 */
object ItemIntentFactory {

    /** The item's master data, or null when game.sqlite has no such item. */
    @JvmStatic
    fun findItemInfo(catalogId: Int?): ItemInfo? = GameDataRepository.findEntryByKey(catalogId)

    /** The catalog entry the listing screen opens on; no listing count is known yet, so 0. */
    @JvmStatic
    fun createListingInfo(eorzeadbItemId: String?, catalogId: Int, icon: String?): CatalogItemModel.CatalogItemInfo =
        CatalogItemModel.CatalogItemInfo(eorzeadbItemId ?: "", catalogId, icon ?: "", 0)

    @JvmStatic
    fun create(eorzeadbItemId: String?, catalogId: Int, icon: String?): CatalogItemModel.CatalogItemInfo =
        createListingInfo(eorzeadbItemId, catalogId, icon)

    /** The master data of these catalog ids; ids game.sqlite doesn't know are left out. */
    @JvmStatic
    fun toItemInfos(catalogIds: List<Int>): List<ItemInfo> = GameDataRepository.resolveEntriesForKeys(catalogIds)
}
