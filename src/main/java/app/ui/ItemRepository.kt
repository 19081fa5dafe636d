package app.ui

import app.dto2.ItemListDto
import app.state.StorageManager

/**
 * Reads the storages and their items from the shared StorageManager cache.
 */
class ItemRepository {

    private val manager: StorageManager
        get() = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }

    fun storages(): List<ItemListDto.Inventory> = manager.items

    fun items(storage: ItemListDto.Inventory): List<ItemListDto.ItemEntry> =
        manager.getItems(storage.cid, storage.storage)
}
