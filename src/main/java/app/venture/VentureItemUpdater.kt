package app.venture

import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.response.VentureResultItem
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores an item a completed venture brought back in the character's storage (bag or crystal):
 * a stack whose id was sent with the request is updated, any other item is added.
 */
class VentureItemUpdater(
    private val item: VentureResultItem,
    private val storage: String,
    private val sentItemIds: List<String>
) {
    fun updateItem(db: SQLiteDatabase): Boolean {
        val values = ItemListDao(db).itemValues(item, true)
        values.put("storageType", storage)
        if (item.itemId in sentItemIds) {
            return db.update(
                "t_item", values, "characterId = ? AND itemId = ?",
                arrayOf(values.getAsString("characterId"), item.itemId)
            ) > 0
        }
        return db.insert("t_item", null, values) != -1L
    }
}
