package query

import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of game.sqlite chosen by kind. Kind 7: for each class/job key, the class conditions
 * (Item.CondClassJob) whose items it may equip: its own key, its main class's key and 0 (any class).
 */
class DatabaseQuery(private val kind: Int) {
    fun run(db: SQLiteDatabase): Any? = when (kind) {
        7 -> {
            val map = LinkedHashMap<Int, MutableList<Int>>()
            db.rawQuery("SELECT Key, MainClass FROM ClassJob ORDER BY Key", null).use { cursor ->
                while (cursor.moveToNext()) {
                    map[cursor.getInt(0)] = listOf(cursor.getInt(0), cursor.getInt(1), 0).distinct().toMutableList()
                }
            }
            map
        }
        else -> null
    }
}
