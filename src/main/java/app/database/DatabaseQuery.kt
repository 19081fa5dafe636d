package app.database

import app.key.CurrencyEntry
import app.key.IntTripleStringKey
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of game.sqlite chosen by kind. Kind 5: the currencies that history entries name by
 * typeName, with their label in the app language and their icon name. Kind 8: the equipment slot
 * categories (key, block, slot, icon name), as the armoury groups its items by them.
 */
class DatabaseQuery(private val kind: Int) : app.chat.message.DatabaseQuery {
    override fun execute(db: SQLiteDatabase): Any? = when (kind) {
        5 -> {
            val language = SettingUtil.getAppLanguage()
            val entries = ArrayList<CurrencyEntry>()
            db.rawQuery("SELECT TypeName, Name_$language, SightFontIcon FROM SightCurrency ORDER BY Key", null).use { cursor ->
                while (cursor.moveToNext()) {
                    entries.add(CurrencyEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2)))
                }
            }
            entries
        }
        8 -> {
            val slots = ArrayList<IntTripleStringKey>()
            db.rawQuery("SELECT Key, SightEquipBlock, SightEquipSlot, SightFontIcon FROM EquipSlotCategory ORDER BY Key", null).use { cursor ->
                while (cursor.moveToNext()) {
                    slots.add(IntTripleStringKey(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3)))
                }
            }
            slots
        }
        else -> null
    }
}
