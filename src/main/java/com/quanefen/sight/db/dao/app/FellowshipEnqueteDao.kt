package com.quanefen.sight.db.dao.app

import com.google.gson.Gson
import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * t_fellowship_enquete; the answer lists are stored as JSON written with jsonParser.
 */
class FellowshipEnqueteDao(database: SQLiteDatabase) : BaseDao(database) {
    @JvmField
    val jsonParser = Gson()
}
