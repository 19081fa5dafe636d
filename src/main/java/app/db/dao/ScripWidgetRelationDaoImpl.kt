package app.db.dao

import android.database.Cursor
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import dc.g0_2
import app.dto.ScripWidgetConfigConverter
import app.dto.ScripWidgetRelationDto
import f4.d_2
import f4.m_2
import f4.q_2
import f4.s_2
import j4.f_2
import kotlin.jvm.internal.z_2
import rc.a_2
import v4.m0_2

class ScripWidgetRelationDaoImpl(
  val `__db`: m_2,
) : ScripWidgetRelationDao {
  val converter = ScripWidgetConfigConverter()

  val `__insertionAdapterOfScripWidgetRelationDto`: d_2<ScripWidgetRelationDto>

  val `__preparedStmtOfDeleteByCid`: s_2

  val `__preparedStmtOfDeleteByWid`: s_2

  init {
    this.`__insertionAdapterOfScripWidgetRelationDto` = object :
        d_2<ScripWidgetRelationDto>(__db, 1) {
      // Replaces on a key clash, like the scrip insert. Positions 1 to 3 follow wid, cid, config
      // in the column list.
      override fun b(): String =
          "INSERT OR REPLACE INTO `t_scrip_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

      // Null wid or cid is stored as SQL NULL.
      override fun d(statement: f_2, value: ScripWidgetRelationDto) {
        val _tmpWid: String? = value.wid
        if (_tmpWid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpWid)
        }
        val _tmpCid: String? = value.cid
        if (_tmpCid == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpCid)
        }
        // The widget config is stored as JSON text in the config column
        val _json: a_2 = a_2.d
        val _tmpJson: String? =
            _json.b(l0.s_2.h0(_json.b, z_2.b(ScripWidgetConfig::class.java)), value.config)
        if (_tmpJson == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpJson)
        }
      }
    }
    this.`__preparedStmtOfDeleteByCid` = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "DELETE FROM t_scrip_widget_relations WHERE cid = ?"
        return _query
      }
    }
    this.`__preparedStmtOfDeleteByWid` = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "DELETE FROM t_scrip_widget_relations WHERE wid = ?"
        return _query
      }
    }
  }

  /**
   * Removes every relation for this widget id. No match leaves the table unchanged.
   */
  override fun deleteByWidgetId(wid: String) {
    `__db`.b()
    val _stmt: f_2 = `__preparedStmtOfDeleteByWid`.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, wid)
    `__db`.c()
    try {
      _stmt.executeUpdateDelete()
      `__db`.o()
    } finally {
      `__db`.j()
      `__preparedStmtOfDeleteByWid`.c(_stmt)
    }
  }

  /**
   * Returns every relation with this cid, in whatever order SQLite yields them, since there is no
   * ORDER BY. No match gives an empty list.
   */
  override fun getByCid(cid: String): ArrayList<ScripWidgetRelationDto> {
    val _sql: String = "SELECT * FROM t_scrip_widget_relations WHERE cid = ?"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    `__db`.b()
    // Unlike the scrip reads, this query runs between c() and j(). o() is reached only after every
    // row has been built, so a row that fails to parse skips it.
    `__db`.c()
    try {
      val _result: ArrayList<ScripWidgetRelationDto>
      val _cursor: Cursor = m0_2.f1(`__db`, _statement, false)
      try {
        val _cursorIndexOfWid: Int = g0_2.V("wid", _cursor)
        val _cursorIndexOfCid: Int = g0_2.V("cid", _cursor)
        val _cursorIndexOfConfig: Int = g0_2.V("config", _cursor)
        val _collectionResult: ArrayList<ScripWidgetRelationDto> =
            ArrayList<ScripWidgetRelationDto>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: ScripWidgetRelationDto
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
          val _tmpConfig: ScripWidgetConfig
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfConfig)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfConfig)
          }
          val _json: a_2 = a_2.d
          // A NULL config fails at _tmp!! before parsing.
          _tmpConfig = _json.a(l0.s_2.h0(_json.b, z_2.b(ScripWidgetConfig::class.java)), _tmp!!)
              as ScripWidgetConfig
          _item = ScripWidgetRelationDto().apply {
            // A NULL wid or cid in any row throws NullPointerException, which aborts the whole
            // list.
            this.wid = _tmpWid!!
            this.cid = _tmpCid!!
            this.config = _tmpConfig
          }
          _collectionResult.add(_item)
        }
        _result = _collectionResult
        `__db`.o()
      } finally {
        // The cursor and statement are released here, before j() runs in the outer finally.
        _cursor.close()
        _statement.release()
      }
      return _result
    } finally {
      `__db`.j()
    }
  }

  /**
   * A null wid binds NULL, which never equals anything in SQL, so a null wid always gives null. At
   * most one row is read.
   */
  override fun getByWidgetId(wid: String?): ScripWidgetRelationDto? {
    val _sql: String = "SELECT * FROM t_scrip_widget_relations WHERE `wid` = ? LIMIT 1"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    if (wid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, wid)
    }
    `__db`.b()
    `__db`.c()
    try {
      val _result: ScripWidgetRelationDto?
      val _cursor: Cursor = m0_2.f1(`__db`, _statement, false)
      try {
        val _cursorIndexOfWid: Int = g0_2.V("wid", _cursor)
        val _cursorIndexOfCid: Int = g0_2.V("cid", _cursor)
        val _cursorIndexOfConfig: Int = g0_2.V("config", _cursor)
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
          val _tmpConfig: ScripWidgetConfig
          val _tmp: String?
          if (_cursor.isNull(_cursorIndexOfConfig)) {
            _tmp = null
          } else {
            _tmp = _cursor.getString(_cursorIndexOfConfig)
          }
          val _json: a_2 = a_2.d
          _tmpConfig = _json.a(l0.s_2.h0(_json.b, z_2.b(ScripWidgetConfig::class.java)), _tmp!!)
              as ScripWidgetConfig
          _result = ScripWidgetRelationDto().apply {
            // A NULL wid or cid in the found row throws NullPointerException here.
            this.wid = _tmpWid!!
            this.cid = _tmpCid!!
            this.config = _tmpConfig
          }
        } else {
          _result = null
        }
        // Reached only when a row was built or none matched. A throw above skips it.
        `__db`.o()
      } finally {
        _cursor.close()
        _statement.release()
      }
      return _result
    } finally {
      `__db`.j()
    }
  }

  /**
   * Removes every relation with this cid, across all widget ids.
   */
  override fun deleteByCid(cid: String) {
    `__db`.b()
    val _stmt: f_2 = `__preparedStmtOfDeleteByCid`.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    `__db`.c()
    try {
      _stmt.executeUpdateDelete()
      `__db`.o()
    } finally {
      `__db`.j()
      `__preparedStmtOfDeleteByCid`.c(_stmt)
    }
  }

  /**
   * o() is reached only if g(item) returned without throwing. j() runs either way.
   */
  override fun insertAll(vararg item: ScripWidgetRelationDto) {
    `__db`.b()
    `__db`.c()
    try {
      `__insertionAdapterOfScripWidgetRelationDto`.g(item)
      `__db`.o()
    } finally {
      `__db`.j()
    }
  }
}
