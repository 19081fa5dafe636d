/*
 * Stores market-sales notification settings keyed by a character id in
 * t_market_sales_notification. findByCid maps at most one row's four columns into a
 * MarketSalesNotificationDto, or returns null. insert writes dtos through
 * MarketSalesNotificationInsertAdapter, and deleteByCid removes the rows for a cid. Each method
 * checks that no suspending transaction is active, then commits its own transaction only if no
 * exception escapes.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import androidx.room.EntityInsertionAdapter
import app.dto.MarketSalesNotificationDto

class MarketSalesNotificationDaoImpl(val database: RoomDatabase) : CharacterDataStore {
  /**
   * Built once per instance; the SQL it runs comes from createQuery() in the adapter below.
   */
  val insertAdapter = MarketSalesNotificationInsertAdapter(database)

  /**
   * Returns null when no row has this my_cid; because of LIMIT 1, only the first matching row is
   * read even if several exist.
   */
  override fun findByCid(cid: String): MarketSalesNotificationDto? {
    val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_market_sales_notification WHERE `my_cid` = ? LIMIT 1", 1)
    _statement.bindString(1, cid)

    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val _cursor = DBUtil.query(database, _statement, false)
      try {
        val _cursorIndexOfMyCid = CursorUtil.getColumnIndexOrThrow(_cursor, "my_cid")
        val _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval")
        val _cursorIndexOfTimeRange = CursorUtil.getColumnIndexOrThrow(_cursor, "time_range")
        val _cursorIndexOfTimeRangeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "time_range_value")

        val _result: MarketSalesNotificationDto? = if (_cursor.moveToFirst()) {
          MarketSalesNotificationDto()
              .apply {
                this.cid = _cursor.getString(_cursorIndexOfMyCid)
                this.interval = _cursor.getString(_cursorIndexOfInterval)
                this.timeRange = _cursor.getString(_cursorIndexOfTimeRange)
                this.timeRangeValue = _cursor.getString(_cursorIndexOfTimeRangeValue)
              }
        } else {
          null
        }
        // Marked successful only after the row is mapped; if a read throws, both finally blocks
        // still close the cursor, release the query and end the transaction.
        database.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      database.endTransaction()
    }
  }

  override fun insert(vararg dtos: MarketSalesNotificationDto) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // setTransactionSuccessful() is reached only if every dto is written without throwing; endTransaction() runs either way.
      insertAdapter.insert(dtos)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  override fun deleteByCid(cid: String) {
    database.assertNotSuspendingTransaction()
    // A new statement is compiled on each call and closed in the finally after endTransaction, so
    // it is closed even when the delete fails.
    val statement = database.compileStatement("DELETE FROM t_market_sales_notification WHERE `my_cid` = ?")
    statement.bindString(1, cid)
    database.beginTransaction()
    try {
      statement.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      statement.close()
    }
  }

  /**
   * Binds one dto's four fields for each execution of the insert statement.
   */
  class MarketSalesNotificationInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<MarketSalesNotificationDto>(database) {
    /**
     * With INSERT OR REPLACE, a row that breaks a unique or primary-key constraint is deleted
     * before the new one is inserted, so a repeated my_cid overwrites the stored row when that
     * column carries such a constraint.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `t_market_sales_notification` (`my_cid`,`interval`,`time_range`,`time_range_value`) VALUES (?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, value: MarketSalesNotificationDto) {
      // Bind indexes 1 to 4 follow the column order of createQuery(); null fields are stored as SQL NULL.
      if (value.cid == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, value.cid)
      }
      if (value.interval == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, value.interval)
      }
      if (value.timeRange == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, value.timeRange)
      }
      if (value.timeRangeValue == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, value.timeRangeValue)
      }
    }
  }
}
