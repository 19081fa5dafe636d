package com.quanefen.sight.db.dao.app

import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * t_fellowship_detail, cleared per fellowship when it leaves the joined list.
 */
class FellowshipDetailDao(database: SQLiteDatabase) : BaseDao(database)
