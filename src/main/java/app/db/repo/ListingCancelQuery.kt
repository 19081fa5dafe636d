/*
 * Moves one listing row of a retainer back into regular storage in app.db. A crystal
 * (SightRepository.hasFlag) whose crystal row already exists is merged by adding the stacks and
 * dropping the listing row; otherwise the listing row itself is relabelled. A null retainer id
 * returns false before any write.
 */
package app.db.repo

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.state.StorageManager
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * A cancelled listing goes back to the retainer: an item to its bag, a crystal onto the retainer's
 * crystal stack of the same kind. The cached storages of the retainer are read again afterwards.
 */
class ListingCancelQuery(val retainerId: String?, val item: ItemListDto.ItemEntry) : DatabaseQuery {

    override fun execute(db: SQLiteDatabase): Boolean {
        val characterId = retainerId ?: return false
        val dao = ItemListDao(db)
        val record = item.item
        val listingWhere = "characterId = ? AND storageType = ? AND itemId = ?"
        val listingArgs = arrayOf(characterId, "listing", record.itemId)
        val crystalWhere = "characterId = ? AND storageType = ? AND catalogId = ?"
        val crystalArgs = arrayOf(characterId, "crystal", record.catalogId.toString())
        val isCrystal = SightRepository.hasFlag(record.catalogId)
        // held is -1 for a non-crystal, or when the retainer has no crystal row of that catalog
        // id; otherwise it is the current stack. For example, 40 held plus 10 listed becomes 50.
        val held = if (!isCrystal) -1 else db.query("t_item", arrayOf("stack"), crystalWhere, crystalArgs, null, null, null).use {
            if (it.moveToFirst()) it.getInt(0) else -1
        }
        if (held >= 0) {
            db.update("t_item", ContentValues().apply { put("stack", held + record.stack) }, crystalWhere, crystalArgs)
            db.delete("t_item", listingWhere, listingArgs)
        } else {
            // With no row to merge into, the listing row is relabelled in place and keeps its
            // itemId and stack.
            val storageType = if (isCrystal) "crystal" else "bag"
            db.update("t_item", ContentValues().apply { put("storageType", storageType) }, listingWhere, listingArgs)
        }
        val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
        manager.setCharacterStorage(characterId, dao.loadItemsByCharacter(characterId))
        return true
    }
}
