/*
 * Stores and reads the joined fellowships of a SQLCipher database, one row per fid, whose data
 * column holds the summary as UTF-8 JSON bytes. saveAll writes the rows with Gson, getAll decodes
 * every row back, and getFids reads only the keys without decoding any JSON.
 */
package com.quanefen.sight.db.dao.app

import android.content.ContentValues
import app.dto2.FellowshipSummary
import com.google.gson.Gson
import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * The joined fellowships in t_fellowship: one row per fid, the summary kept as JSON.
 */
class FellowshipDao(database: SQLiteDatabase) : BaseDao(database) {
    val gson = Gson()

    /**
     * Only the fid column is read, and rows come back in SQLite's default order.
     */
    fun getFids(): MutableList<String> {
        val fids = ArrayList<String>()
        database.query("t_fellowship", arrayOf("fid"), null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                fids.add(cursor.getString(0))
            }
        }
        return fids
    }

    fun getAll(): List<FellowshipSummary> {
        val list = ArrayList<FellowshipSummary>()
        database.query("t_fellowship", null, null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                // Decoded as UTF-8 to match the bytes that saveAll writes.
                val json = cursor.getBlob(cursor.getColumnIndex("data")).toString(Charsets.UTF_8)
                list.add(gson.fromJson(json, FellowshipSummary::class.java))
            }
        }
        return list
    }

    // A stored fellowship with the same fid is replaced
    fun saveAll(list: List<FellowshipSummary>) {
        for (summary in list) {
            val values = ContentValues()
            values.put("fid", summary.fid)
            values.put("data", gson.toJson(summary).toByteArray(Charsets.UTF_8))
            database.insertWithOnConflict("t_fellowship", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Does the same as saveAll, for callers that hold an ArrayList.
     */
    fun insertAll(list: ArrayList<FellowshipSummary>) = saveAll(list)
}
