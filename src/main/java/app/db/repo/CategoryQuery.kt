package app.db.repo

import app.model.Category
import net.sqlcipher.database.SQLiteDatabase

/**
 * The numbers by name of SightAppCategoryDefine (in sight.sqlite and game.sqlite): each row as a
 * Category of its value and name.
 */
class CategoryQuery {
    fun query(db: SQLiteDatabase): List<Category> {
        val result = ArrayList<Category>()
        db.rawQuery("SELECT DefineName, DefineValue FROM SightAppCategoryDefine", null).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(Category(cursor.getInt(1), cursor.getString(0)))
            }
        }
        return result
    }
}
