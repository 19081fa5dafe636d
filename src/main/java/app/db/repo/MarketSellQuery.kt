package app.db.repo

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import app.dto2.ItemListDto
import app.dto2.SellItemDto
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores a new listing: the source stack (the character's when [characterType] is "character",
 * else the retainer's, in [storageType]) loses the listed count, and the listed item is kept in
 * the retainer's listings at [sellPrice].
 */
class MarketSellQuery(
    val sellPrice: Int,
    val baseItem: ItemListDto.ItemEntry,
    val response: SellItemDto,
    val retainerId: String,
    val characterType: String,
    val storageType: String
) : DatabaseQuery {

    override fun execute(db: SQLiteDatabase): Boolean {
        val dao = ItemListDao(db)
        val listed = response.item ?: baseItem.item.character
        val owner = if (characterType == "character") SightApplication.instance.getMyCharacterId() else retainerId
        val where = "characterId = ? AND storageType = ? AND itemId = ?"
        val args = arrayOf(owner, storageType, baseItem.item.itemId)
        // The source row goes first, so a listing that keeps the item id can take its key.
        val left = baseItem.item.stack - listed.stack
        if (left > 0) {
            db.update("t_item", ContentValues().apply { put("stack", left) }, where, args)
        } else {
            db.delete("t_item", where, args)
        }
        db.insertWithOnConflict("t_item", null, dao.insertValuesForListing(listed, retainerId, sellPrice.toString()), SQLiteDatabase.CONFLICT_REPLACE)
        // The cached storages of both sides are read again, as the screens read them from there.
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        setOf(owner, retainerId).forEach { manager.setCharacterStorage(it, dao.loadItemsByCharacter(it)) }
        return true
    }
}
