package app.database

import app.key.CurrencyEntry
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of game.sqlite chosen by kind. Kind 5: the currencies that history entries name by
 * typeName, with their label in the app language and their icon name.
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
        else -> null
    }
}
