package app.db.dao

import android.database.Cursor
import app.dto.SatisfactionWidgetConfigConverter
import app.dto.SatisfactionWidgetRelationDto
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

class SatisfactionWidgetDaoImpl(
  val roomDatabase: f4.m_2
): SatisfactionWidgetDao {

  val __converter = SatisfactionWidgetConfigConverter()

  val __insertAdapter = object : f4.d_2(roomDatabase, 1) {
    // A relation that clashes with a stored row on a unique or primary key replaces that row.
    override fun b(): String =
        "INSERT OR REPLACE INTO `t_satisfaction_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"
    override fun d(statement: j4.f_2, o: Any?) {
      val `value` = o as SatisfactionWidgetRelationDto
      if (`value`.wid == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, `value`.wid)
      }
      if (`value`.cid == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, `value`.cid)
      }
      // Serializes the config to JSON
      val _json = rc.a_2.d
      // The serializer is looked up for SatisfactionWidgetConfig, the same type both readers
      // decode with, so stored text reads back as that type.
      val _tmp = _json.b(l0.s_2.h0(_json.b, kotlin.jvm.internal.z_2.b(SatisfactionWidgetConfig::class.java)), `value`.config)
      // A null serialization result stores SQL NULL in config.
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmp)
      }
    }
  }

  val __deleteByWidStatement = DeleteByWidStatement(roomDatabase)

  val __deleteByCidStatement = DeleteByCidStatement(roomDatabase)

  override fun insertAll(vararg relations: SatisfactionWidgetRelationDto) {
    roomDatabase.b()
    roomDatabase.c()
    try {
      // Every vararg relation goes through one g() call. If it throws, o() is skipped and j()
      // still runs.
      __insertAdapter.g(relations)
      roomDatabase.o()
    } finally {
      roomDatabase.j()
    }
  }

  override fun deleteByWid(wid: String) {
    roomDatabase.b()
    val _stmt = __deleteByWidStatement.a()
    _stmt.bindString(1, wid)
    roomDatabase.c()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.o()
    } finally {
      roomDatabase.j()
      __deleteByWidStatement.c(_stmt)
    }
  }

  override fun deleteByCid(cid: String) {
    roomDatabase.b()
    val _stmt = __deleteByCidStatement.a()
    _stmt.bindString(1, cid)
    roomDatabase.c()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.o()
    } finally {
      roomDatabase.j()
      __deleteByCidStatement.c(_stmt)
    }
  }

  override fun getRelationByWid(wid: String?): SatisfactionWidgetRelationDto? {
    val _sql: String = "SELECT * FROM t_satisfaction_widget_relations WHERE `wid` = ? LIMIT 1"
    val _statement = f4.q_2.f(1, _sql)
    // In SQL `wid = NULL` is never true, so a null wid finds no row and the method returns null.
    if (wid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, wid)
    }
    roomDatabase.b()
    roomDatabase.c()
    try {
      val cursor: Cursor = v4.m0_2.f1(roomDatabase, _statement, false)
      try {
        val _cursorWid = dc.g0_2.V("wid", cursor)
        val _cursorCid = dc.g0_2.V("cid", cursor)
        val _cursorConfig = dc.g0_2.V("config", cursor)
        var _result: SatisfactionWidgetRelationDto? = null
        // LIMIT 1 leaves at most one row. With no row the method returns null.
        if (cursor.moveToFirst()) {
          val _value = SatisfactionWidgetRelationDto()
          _value.wid = cursor.getString(_cursorWid)
          _value.cid = cursor.getString(_cursorCid)
          // Parses the config from JSON
          val _tmp: String = cursor.getString(_cursorConfig)
          val _json = rc.a_2.d
          _value.config = _json.a(l0.s_2.h0(_json.b, kotlin.jvm.internal.z_2.b(SatisfactionWidgetConfig::class.java)), _tmp) as SatisfactionWidgetConfig
          _result = _value
        }
        roomDatabase.o()
        return _result
      } finally {
        // The cursor is closed and the statement released even if JSON decoding throws.
        cursor.close()
        _statement.release()
      }
    } finally {
      roomDatabase.j()
    }
  }

  override fun getRelationsByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto> {
    val _sql = "SELECT * FROM t_satisfaction_widget_relations WHERE cid = ?"
    val _statement = f4.q_2.f(1, _sql)
    _statement.bindString(1, cid)
    roomDatabase.b()
    roomDatabase.c()
    try {
      val cursor: Cursor = v4.m0_2.f1(roomDatabase, _statement, false)
      try {
        val _cursorWid = dc.g0_2.V("wid", cursor)
        val _cursorCid = dc.g0_2.V("cid", cursor)
        val _cursorConfig = dc.g0_2.V("config", cursor)
        val _columnCount = cursor.count
        // The list is presized to the row count. With no match the method returns an empty list,
        // never null.
        val _result = ArrayList<SatisfactionWidgetRelationDto>(_columnCount)
        while (cursor.moveToNext()) {
          val _item: SatisfactionWidgetRelationDto
          val _value: SatisfactionWidgetRelationDto = SatisfactionWidgetRelationDto()
          _value.wid = cursor.getString(_cursorWid)
          _value.cid = cursor.getString(_cursorCid)
          // Parses the config from JSON
          val _tmp: String = cursor.getString(_cursorConfig)
          val _json = rc.a_2.d
          _value.config = _json.a(l0.s_2.h0(_json.b, kotlin.jvm.internal.z_2.b(SatisfactionWidgetConfig::class.java)), _tmp) as SatisfactionWidgetConfig
          _item = _value
          _result.add(_item)
        }
        roomDatabase.o()
        return _result
      } finally {
        cursor.close()
        _statement.release()
      }
    } finally {
      roomDatabase.j()
    }
  }
}
