package app.db.repo

import app.dto2.ItemListDto
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores a merge's result: the receiving item takes its new stack, and the merged-from item takes
 * what is left of it or, when nothing is left, is deleted. The cache follows the rows.
 */
class MergeItemsTask(
    val catalogId: Int,
    val to: ItemListDto.CharacterStatusEntry,
    val from: ItemListDto.CharacterStatusEntry,
    val cid: String,
    val fromItemId: String
) {
    /** True when the receiving item matched a row. */
    fun run(db: SQLiteDatabase): Boolean {
        val dao = ItemListDao(db)
        val found = db.query("t_item", arrayOf("itemId"), "itemId = ?", arrayOf(to.itemId), null, null, null)
            .use { it.count > 0 }
        dao.updateStackValues(to)
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        if (from.stack > 0) {
            dao.updateStackValues(from)
        } else {
            // (characterId, itemId, catalogId) is the row's key
            db.delete(
                "t_item",
                "characterId = ? AND itemId = ? AND catalogId = ?",
                arrayOf(cid, fromItemId, catalogId.toString())
            )
            manager.removeItemsByName(listOf(fromItemId))
        }
        manager.upsertItems(dao.loadItemsByIds(listOf(to.itemId, from.itemId)))
        return found
    }
}
