package app.db.repo

import android.content.ContentValues
import app.chat.message.DatabaseQuery
import com.google.gson.Gson
import com.quanefen.sight.db.dao.app.AppCacheDao
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import net.sqlcipher.database.SQLiteDatabase

/**
 * Replaces one fellowship's stored bulletin board posts (t_fellowship_bbs, one JSON row per post,
 * in the response's order) and records the server's update time and the local time of this save.
 */
class FellowshipBbsSaver(val response: FellowshipBbsResponse, val fid: String) : DatabaseQuery {

    fun save(db: SQLiteDatabase): Boolean {
        val gson = Gson()
        db.delete("t_fellowship_bbs", "fid = ?", arrayOf(fid))
        response.bbs.forEach { post ->
            val values = ContentValues()
            values.put("fid", fid)
            values.put("data", gson.toJson(post).toByteArray(Charsets.UTF_8))
            db.insert("t_fellowship_bbs", null, values)
        }
        val appCacheDao = AppCacheDao(0, db)
        appCacheDao.saveTimestamp(response.updatedAt, fid, "bbs_updated_at")
        appCacheDao.saveTimestamp(System.currentTimeMillis(), fid, "bbs_reading_at")
        return true
    }

    override fun execute(db: SQLiteDatabase): Any = save(db)
}
