package app.db.dao

import android.database.Cursor
import app.dto.TomestoneWidgetConverter
import app.dto.TomestoneWidgetRelationDto
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import kotlin.reflect.typeOf

/**
 * Reads and writes rows of t_tomestone_widget_relations, with the config column held as JSON text.
 */
public class TomestoneWidgetRelationDaoImpl(
  public val database: f4.m_2,
) : TomestoneWidgetRelationDao {
  public val converter: TomestoneWidgetConverter = TomestoneWidgetConverter()

  public val insertAdapter: f4.d_2<TomestoneWidgetRelationDto> = object :
      f4.d_2<TomestoneWidgetRelationDto>(database, 1) {
    // With OR REPLACE, a row that clashes on a unique key is deleted and the new row is inserted
    // in its place.
    public override fun b(): String =
        "INSERT OR REPLACE INTO `t_tomestone_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

    // Bind indices 1 to 3 follow the column order in the INSERT text.
    public override fun d(statement: j4.f_2, entity: TomestoneWidgetRelationDto) {
      if (entity.wid == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.wid)
      }
      if (entity.cid == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.cid)
      }
      // The config is stored as a JSON string.
      val _json: rc.a_2 = rc.a_2.d
      // If encoding gives null, the column is stored as NULL, and reading that row back later
      // throws at the config !!.
      val _tmp: String? = _json.b(l0.s_2.h0(_json.b, typeOf<TomestoneWidgetConfig>()), entity.config)
      if (_tmp != null) {
        statement.bindString(3, _tmp)
      } else {
        statement.bindNull(3)
      }
    }
  }

  public val deleteByWidStatement: TomestoneWidgetRelationDaoImpl.DeleteByWidStatement =
      DeleteByWidStatement(database)

  public val deleteByCidStatement: TomestoneWidgetRelationDaoImpl.DeleteByCidStatement =
      DeleteByCidStatement(database)

  /**
   * o() is reached only when the update succeeds, while j() and c(_stmt) run even when it throws.
   */
  public override fun deleteByWid(wid: String) {
    database.b()
    val _stmt: j4.f_2 = deleteByWidStatement.a()
    _stmt.bindString(1, wid)
    database.c()
    try {
      _stmt.executeUpdateDelete()
      database.o()
    } finally {
      database.j()
      deleteByWidStatement.c(_stmt)
    }
  }

  public override fun deleteByCid(cid: String) {
    database.b()
    val _stmt: j4.f_2 = deleteByCidStatement.a()
    _stmt.bindString(1, cid)
    database.c()
    try {
      _stmt.executeUpdateDelete()
      database.o()
    } finally {
      database.j()
      deleteByCidStatement.c(_stmt)
    }
  }

  /**
   * All rows go through one try, so if one row fails, o() is skipped for the whole batch. An empty
   * call still runs b, c, o and j.
   */
  public override fun insertAll(vararg rels: TomestoneWidgetRelationDto) {
    database.b()
    database.c()
    try {
      insertAdapter.g(*rels)
      database.o()
    } finally {
      database.j()
    }
  }

  public override fun findByWid(wid: String?): TomestoneWidgetRelationDto? {
    // If several rows match, only one is returned, in no fixed order.
    val _sql: String = "SELECT * FROM t_tomestone_widget_relations WHERE `wid` = ? LIMIT 1"
    val _statement: f4.q_2 = f4.q_2.f(1, _sql)
    // Binding NULL makes `wid = ?` never match in SQL, so a null wid always yields null.
    if (wid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, wid)
    }
    database.b()
    database.c()
    try {
      val _cursor: Cursor = v4.m0_2.f1(database, _statement, false)
      try {
        val _cursorIndexOfWid: Int = dc.g0_2.V("wid", _cursor)
        val _cursorIndexOfCid: Int = dc.g0_2.V("cid", _cursor)
        val _cursorIndexOfConfig: Int = dc.g0_2.V("config", _cursor)
        val _result: TomestoneWidgetRelationDto?
        if (_cursor.moveToFirst()) {
          val _tmpWid: String?
          if (_cursor.isNull(_cursorIndexOfWid)) {
            _tmpWid = null
          } else {
            _tmpWid = _cursor.getString(_cursorIndexOfWid)
          }
          val _tmpCid: String?
          if (_cursor.isNull(_cursorIndexOfCid)) {
            _tmpCid = null
          } else {
            _tmpCid = _cursor.getString(_cursorIndexOfCid)
          }
          val _tmpConfig: TomestoneWidgetConfig
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfConfig)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfConfig)
          }
          val _json: rc.a_2 = rc.a_2.d
          // A stored NULL config throws NullPointerException here instead of giving a default.
          _tmpConfig = _json.a(l0.s_2.h0(_json.b, typeOf<TomestoneWidgetConfig>()), _tmp!!) as TomestoneWidgetConfig
          _result = TomestoneWidgetRelationDto()
          // Rows with a NULL wid or cid also throw, since the DTO fields take non-null values.
          _result.wid = _tmpWid!!
          _result.cid = _tmpCid!!
          _result.config = _tmpConfig
        } else {
          _result = null
        }
        database.o()
        return _result
      } finally {
        // The cursor and statement are freed before the outer finally runs j().
        _cursor.close()
        _statement.release()
      }
    } finally {
      database.j()
    }
  }

  /**
   * Returns an empty list when nothing matches. Capacity is presized to the cursor's row count.
   */
  public override fun findByCid(cid: String): ArrayList<TomestoneWidgetRelationDto> {
    val _sql: String = "SELECT * FROM t_tomestone_widget_relations WHERE cid = ?"
    val _statement: f4.q_2 = f4.q_2.f(1, _sql)
    _statement.bindString(1, cid)
    database.b()
    database.c()
    try {
      val _cursor: Cursor = v4.m0_2.f1(database, _statement, false)
      try {
        val _cursorIndexOfWid: Int = dc.g0_2.V("wid", _cursor)
        val _cursorIndexOfCid: Int = dc.g0_2.V("cid", _cursor)
        val _cursorIndexOfConfig: Int = dc.g0_2.V("config", _cursor)
        val _result: ArrayList<TomestoneWidgetRelationDto> = ArrayList<TomestoneWidgetRelationDto>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: TomestoneWidgetRelationDto
          val _tmpWid: String?
          if (_cursor.isNull(_cursorIndexOfWid)) {
            _tmpWid = null
          } else {
            _tmpWid = _cursor.getString(_cursorIndexOfWid)
          }
          val _tmpCid: String?
          if (_cursor.isNull(_cursorIndexOfCid)) {
            _tmpCid = null
          } else {
            _tmpCid = _cursor.getString(_cursorIndexOfCid)
          }
          val _tmpConfig: TomestoneWidgetConfig
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfConfig)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfConfig)
          }
          val _json: rc.a_2 = rc.a_2.d
          _tmpConfig = _json.a(l0.s_2.h0(_json.b, typeOf<TomestoneWidgetConfig>()), _tmp!!) as TomestoneWidgetConfig
          _item = TomestoneWidgetRelationDto()
          _item.wid = _tmpWid!!
          _item.cid = _tmpCid!!
          _item.config = _tmpConfig
          _result.add(_item)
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

  public class DeleteByWidStatement(
    database: f4.m_2,
  ) : f4.s_2(database)

  public class DeleteByCidStatement(
    database: f4.m_2,
  ) : f4.s_2(database)
}
