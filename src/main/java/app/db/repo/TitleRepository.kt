package app.db.repo

import app.model.Title
import net.sqlcipher.database.SQLiteDatabase

/**
 * The lines of the delete-app-data screen (SightAppDataTitle in sight.sqlite) in display order.
 */
class TitleRepository {
    fun loadTitles(db: SQLiteDatabase): List<Title> {
        val titles = ArrayList<Title>()
        db.rawQuery("SELECT Action, Tag FROM SightAppDataTitle ORDER BY DisplayOrder", null).use { cursor ->
            while (cursor.moveToNext()) {
                titles.add(Title(cursor.getString(0), cursor.getString(1)))
            }
        }
        return titles
    }
}
