package app.db.dao

import app.dto.MarketSalesNotificationDto

/**
 * Reads and writes the notification settings in t_market_sales_notification, keyed by my_cid.
 */
class MarketSalesNotificationDaoImpl(val database: f4.m_2) : CharacterDataStore {
  val insertAdapter = MarketSalesNotificationInsertAdapter(database)

  override fun findByCid(cid: String): MarketSalesNotificationDto? {
    val _statement = f4.q_2.f(1, "SELECT * FROM t_market_sales_notification WHERE `my_cid` = ? LIMIT 1")
    _statement.bindString(1, cid)

    database.b()
    database.c()
    try {
      val _cursor = v4.m0_2.f1(database, _statement, false)
      try {
        val _cursorIndexOfMyCid = dc.g0_2.V("my_cid", _cursor)
        val _cursorIndexOfInterval = dc.g0_2.V("interval", _cursor)
        val _cursorIndexOfTimeRange = dc.g0_2.V("time_range", _cursor)
        val _cursorIndexOfTimeRangeValue = dc.g0_2.V("time_range_value", _cursor)

        // Only the first matching row is read; returns null when no row has this cid.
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
        database.o()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      database.j()
    }
  }

  override fun insert(vararg dtos: MarketSalesNotificationDto) {
    database.b()
    database.c()
    try {
      // o() is reached only if every dto is written without throwing; j() runs either way.
      insertAdapter.g(dtos)
      database.o()
    } finally {
      database.j()
    }
  }

  class MarketSalesNotificationInsertAdapter(database: f4.m_2) : f4.d_2<MarketSalesNotificationDto>(database, 1) {
    /**
     * On a conflicting key the stored row is replaced instead of the insert failing.
     */
    override fun b(): String = "INSERT OR REPLACE INTO `t_market_sales_notification` (`my_cid`,`interval`,`time_range`,`time_range_value`) VALUES (?,?,?,?)"

    override fun d(statement: j4.f_2, value: MarketSalesNotificationDto) {
      // Bind indexes 1 to 4 follow the column order of b(); null fields are stored as SQL NULL.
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
