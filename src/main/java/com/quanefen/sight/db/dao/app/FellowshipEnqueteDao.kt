/*
 * Reads a fellowship's stored enquete from t_fellowship_enquete in two shapes. findByFid looks
 * columns up by name and builds a CachedItem without results. find selects six columns, reads them
 * by position and builds a CachedItemRow that includes the result counts. Both decode their JSON
 * list columns with the shared jsonParser and turn a NULL column into an empty list.
 */
package com.quanefen.sight.db.dao.app

import app.dto2.CachedItem
import app.dto2.CachedItemRow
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
            // Returns null when no row has this fid; when several rows do, only the first one is
            // read.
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

    /** The stored enquete of the fellowship with its results; null when none is stored. */
    fun find(fid: String): CachedItemRow? {
        // The values are read by position below, so this SELECT list fixes the indices: 0
        // started_at, 1 sentence, 2 answer_item, 3 answer_period, 4 answer_result, 5
        // answer_number. Reordering the list shifts every read.
        database.rawQuery(
            "SELECT started_at, sentence, answer_item, answer_period, answer_result, answer_number FROM t_fellowship_enquete WHERE fid = ?",
            arrayOf(fid)
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            val items: List<String> = cursor.getBlob(2)?.let {
                jsonParser.fromJson(String(it), object : TypeToken<List<String>>() {}.type)
            } ?: emptyList()
            // answer_result decodes as a list of Int; for example, a blob holding [3,1] gives the
            // counts 3 and 1.
            val results: List<Int> = cursor.getBlob(4)?.let {
                jsonParser.fromJson(String(it), object : TypeToken<List<Int>>() {}.type)
            } ?: emptyList()
            return CachedItemRow(
                cursor.getLong(0), cursor.getString(1), items,
                cursor.getLong(3), results, cursor.getInt(5)
            )
        }
    }
}
