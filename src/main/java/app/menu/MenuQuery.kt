package app.menu

import app.db.repo.CategoryQuery
import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of game.sqlite picked by kind: 1 the numbers by name (SightAppCategoryDefine).
 */
class MenuQuery(val kind: Int) {
    fun query(db: SQLiteDatabase): Any? = when (kind) {
        1 -> CategoryQuery().query(db)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
