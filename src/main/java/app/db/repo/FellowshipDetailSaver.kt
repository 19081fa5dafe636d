/*
 * Writes one fellowship detail into app.db for FellowshipDb.readFellowship to decode later, and
 * runs as a DatabaseQuery through execute.
 */
package app.db.repo

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import com.google.gson.Gson
import com.quanefen.sight.db.dao.app.AppCacheDao
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores a fellowship's detail (t_fellowship_detail, as JSON) with the server's update time and
 * the local time of this save.
 */
class FellowshipDetailSaver(val response: FellowshipDetailResponse) : DatabaseQuery {

    fun save(db: SQLiteDatabase): Boolean {
        val fid = response.fellowship.fid
        val values = ContentValues()
        values.put("fid", fid)
        values.put("data", Gson().toJson(response.fellowship).toByteArray(Charsets.UTF_8))
        // With CONFLICT_REPLACE, a row that conflicts on a unique constraint is replaced instead
        // of making the insert fail.
        db.insertWithOnConflict("t_fellowship_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        val appCacheDao = AppCacheDao(0, db)
        // Both timestamps are keyed by the same fid under different types, which
        // FellowshipDb.getUpdatedAt reads back.
        appCacheDao.saveTimestamp(response.updatedAt, fid, "detail_updated_at")
        appCacheDao.saveTimestamp(System.currentTimeMillis(), fid, "detail_reading_at")
        return true
    }

    override fun execute(db: SQLiteDatabase): Any = save(db)
}
