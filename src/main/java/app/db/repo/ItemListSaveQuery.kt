package app.db.repo

import app.chat.message.DatabaseQuery
import app.dto2.ItemListDto
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores a character's fetched item list: its items as the bag, the chocobo saddlebag's items as
 * the free saddlebag and its other storages by type, replacing what was kept of each. The cached
 * storages are read again.
 */
class ItemListSaveQuery(val characterId: String, val itemList: ItemListDto) : DatabaseQuery {

    override fun execute(db: SQLiteDatabase): Boolean {
        val dao = ItemListDao(db)
        val others = itemList.storages ?: emptyMap()
        val types = listOf("bag", "chocoboBagFree") + others.keys
        for (type in types) {
            db.delete("t_item", "characterId = ? AND storageType = ?", arrayOf(characterId, type))
        }
        val records = ItemListDao.wrapListings(characterId, "bag", itemList.items) +
            ItemListDao.wrapListings(characterId, "chocoboBagFree", itemList.extraItems ?: emptyList()) +
            others.flatMap { (type, items) -> ItemListDao.wrapListings(characterId, type, items) }
        dao.insertItems(records)
        keepGil(db, dao)
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        // A storage the list sent empty (a recycle box bought back to the last item) is cached empty too
        manager.setCharacterStorage(characterId, types.associateWith { emptyList<ItemListDto.ItemEntry>() } + dao.loadItemsByCharacter(characterId))
        return true
    }

    /**
     * The list's header carries its owner's gil: it is kept as the owner's one currency row (gil's
     * catalog id is 1), which the item list's gil page reads and a gil transfer updates.
     */
    private fun keepGil(db: SQLiteDatabase, dao: ItemListDao) {
        val gil = itemList.header?.gil ?: return
        db.delete("t_item", "characterId = ? AND storageType = ?", arrayOf(characterId, "currency"))
        dao.insertItems(ItemListDao.wrapListings(characterId, "currency", listOf(ItemListDto.CharacterStatusEntry(
            "gil", gil, 1, null, null, 0, 0, 0, 0, null, null, 0, 0, null, null, 0, System.currentTimeMillis(), "0"))))
    }
}
