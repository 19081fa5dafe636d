package app.db.repo

import app.model.ScheduleCategory
import com.quanefen.sight.db.dao.app.TagImageDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The schedule categories of sight.sqlite (SightScheduleCategory) in display order; rows with
 * DisplayOrder -1 are hidden.
 */
class MapQuery {
    fun query(db: SQLiteDatabase): List<ScheduleCategory> {
        val result = ArrayList<ScheduleCategory>()
        db.query("SightScheduleCategory", null, "DisplayOrder != -1", null, null, null, "DisplayOrder ASC").use { cursor ->
            while (cursor.moveToNext()) {
                result.add(TagImageDao.readTagEntry(cursor))
            }
        }
        return result
    }
}
