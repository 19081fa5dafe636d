package app.db.repo

import app.key.SightEquipSlot
import net.sqlcipher.database.SQLiteDatabase

/** The slot limit of an equip slot in game.sqlite (SightEquipSlot [key]); [limit] rows at most, the first one kept. */
class SlotQuery(private val key: Int, private val limit: Int) {
    fun execute(db: SQLiteDatabase): SightEquipSlot? =
        db.rawQuery("SELECT Key, SlotMax FROM SightEquipSlot WHERE Key = ? LIMIT ?", arrayOf(key.toString(), limit.toString())).use { cursor ->
            if (cursor.moveToFirst()) SightEquipSlot(cursor.getInt(0), cursor.getInt(1)) else null
        }
}
