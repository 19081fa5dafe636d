package query

import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of game.sqlite chosen by kind. Kind 7: the class/job keys grouped under their main
 * class (main class key to its class and job keys).
 */
class DatabaseQuery(private val kind: Int) {
    fun run(db: SQLiteDatabase): Any? = when (kind) {
        7 -> {
            val map = LinkedHashMap<Int, MutableList<Int>>()
            db.rawQuery("SELECT Key, MainClass FROM ClassJob ORDER BY Key", null).use { cursor ->
                while (cursor.moveToNext()) {
                    map.getOrPut(cursor.getInt(1)) { ArrayList() }.add(cursor.getInt(0))
                }
            }
            map
        }
        else -> null
    }
}
