package com.quanefen.sight.db.dao.app

import app.dto2.CachedItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * t_fellowship_enquete; the answer lists are stored as JSON written with jsonParser.
 */
class FellowshipEnqueteDao(database: SQLiteDatabase) : BaseDao(database) {
    @JvmField
    val jsonParser = Gson()

    /**
     * The stored enquete of a fellowship, or null when none is stored for the fid.
     */
    fun findByFid(fid: String): CachedItem? {
        val cursor = database.query("t_fellowship_enquete", null, "fid = ?", arrayOf(fid), null, null, null)
        try {
            if (!cursor.moveToFirst()) return null
            val answerJson = cursor.getBlob(cursor.getColumnIndexOrThrow("answer_item"))
            val answerItems: List<String> = answerJson?.let {
                jsonParser.fromJson(String(it), object : TypeToken<List<String>>() {}.type)
            } ?: emptyList()
            return CachedItem(
                cursor.getLong(cursor.getColumnIndexOrThrow("started_at")),
                cursor.getString(cursor.getColumnIndexOrThrow("sentence")),
                answerItems,
                cursor.getLong(cursor.getColumnIndexOrThrow("answer_period"))
            )
        } finally {
            cursor.close()
        }
    }
}
