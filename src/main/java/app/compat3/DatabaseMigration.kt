package app.compat3

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import app.model.StringDefine
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

/**
 * Work on an open database, picked by kind:
 * 4 reads the string defines (SightAppStringDefine) of the master data;
 * 8 drops every stored item of app.db, so all bags are fetched again;
 * 9 clears the signed-in character's bag flag (t_character_world) as its bag is fetched again.
 */
class DatabaseMigration(val kind: Int) : DatabaseQuery {

    override fun execute(db: SQLiteDatabase): Any? = when (kind) {
        4 -> {
            val defines = ArrayList<StringDefine>()
            db.rawQuery("SELECT DefineName, DefineValue FROM SightAppStringDefine", null).use { cursor ->
                while (cursor.moveToNext()) {
                    defines.add(StringDefine(cursor.getString(0), cursor.getString(1)))
                }
            }
            defines
        }
        8 -> {
            db.delete("t_item", null, null)
            true
        }
        9 -> {
            val values = ContentValues()
            values.put("getBagFlag", false)
            db.update("t_character_world", values, "characterId = ?", arrayOf(SightApplication.instance.getMyCharacterId())) > 0
        }
        else -> throw IllegalArgumentException("kind $kind")
    }

    fun query(db: SQLiteDatabase): Any? = execute(db)

    fun migrate(db: SQLiteDatabase): Any? = execute(db)
}
