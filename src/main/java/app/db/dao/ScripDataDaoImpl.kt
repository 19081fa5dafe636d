package app.db.dao

import android.database.Cursor
import com.quanefen.sight.dto.response.ScripResponse
import dc.g0_2
import app.dto.ScripResponseConverter
import app.dto.ScripWidgetDto
import f4.d_2
import f4.m_2
import f4.q_2
import f4.s_2
import j4.f_2
import kotlin.jvm.internal.z_2
import rc.a_2
import v4.m0_2

class ScripDataDaoImpl(
  val `__db`: m_2,
) : ScripDataDao {
  val converter = ScripResponseConverter()

  val `__insertionAdapterOfScripWidgetDto`: d_2<ScripWidgetDto>

  val `__preparedStmtOfDeleteByCid`: s_2

  val `__preparedStmtOfUpdateWarning`: s_2

  val `__preparedStmtOfUpdateMaintenance`: s_2

  init {
    this.`__insertionAdapterOfScripWidgetDto` = object : d_2<ScripWidgetDto>(__db, 1) {
      // On a clash with an existing unique or primary key the old row is replaced, so inserting
      // the same item again overwrites it instead of failing.
      override fun b(): String =
          "INSERT OR REPLACE INTO `t_scrip_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"

      // Bind positions 1 to 4 follow the column list in the INSERT text (cid, warning,
      // maintenance, data). Reordering that list means renumbering every bind below. Null fields
      // are stored as SQL NULL.
      override fun d(statement: f_2, value: ScripWidgetDto) {
        val _tmpCid: String? = value.cid
        if (_tmpCid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpCid)
        }
        val _tmpWarning: String? = value.warning
        if (_tmpWarning == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpWarning)
        }
        val _tmpMaintenance: String? = value.maintenance
        if (_tmpMaintenance == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpMaintenance)
        }
        // The response is stored as JSON text in the data column
        val _json: a_2 = a_2.d
        val _tmpJson: String? = _json.b(l0.s_2.h0(_json.b, z_2.b(ScripResponse::class.java)), value.data)
        if (_tmpJson == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpJson)
        }
      }
    }
    this.`__preparedStmtOfDeleteByCid` = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "DELETE FROM t_scrip_datas WHERE cid = ?"
        return _query
      }
    }
    this.`__preparedStmtOfUpdateWarning` = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "UPDATE t_scrip_datas SET warning = ? WHERE cid = ?"
        return _query
      }
    }
    this.`__preparedStmtOfUpdateMaintenance` = object : s_2(__db) {
      override fun b(): String {
        val _query: String = "UPDATE t_scrip_datas SET maintenance = ? WHERE cid = ?"
        return _query
      }
    }
  }

  /**
   * Deletes every row with this cid. An unknown cid changes nothing.
   */
  override fun deleteByCid(cid: String) {
    `__db`.b()
    val _stmt: f_2 = `__preparedStmtOfDeleteByCid`.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    `__db`.c()
    // o() is reached only when the statement ran without throwing. The finally steps run either
    // way.
    try {
      _stmt.executeUpdateDelete()
      `__db`.o()
    } finally {
      `__db`.j()
      `__preparedStmtOfDeleteByCid`.c(_stmt)
    }
  }

  /**
   * A null cid binds NULL, and `cid = NULL` is never true in SQL, so a null cid always gives null.
   * LIMIT 1 means at most one row is read.
   */
  override fun getByCid(cid: String?): ScripWidgetDto? {
    val _sql: String = "SELECT * FROM t_scrip_datas WHERE `cid` = ? LIMIT 1"
    val _statement: q_2 = q_2.f(1, _sql)
    var _argIndex: Int = 1
    if (cid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, cid)
    }
    `__db`.b()
    val _cursor: Cursor = m0_2.f1(`__db`, _statement, false)
    try {
      val _cursorIndexOfCid: Int = g0_2.V("cid", _cursor)
      val _cursorIndexOfWarning: Int = g0_2.V("warning", _cursor)
      val _cursorIndexOfMaintenance: Int = g0_2.V("maintenance", _cursor)
      val _cursorIndexOfData: Int = g0_2.V("data", _cursor)
      val _result: ScripWidgetDto?
      if (_cursor.moveToFirst()) {
        val _tmpCid: String?
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid)
        }
        val _tmpWarning: String?
        if (_cursor.isNull(_cursorIndexOfWarning)) {
          _tmpWarning = null
        } else {
          _tmpWarning = _cursor.getString(_cursorIndexOfWarning)
        }
        val _tmpMaintenance: String?
        if (_cursor.isNull(_cursorIndexOfMaintenance)) {
          _tmpMaintenance = null
        } else {
          _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance)
        }
        val _tmpData: ScripResponse
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData)
        }
        val _json: a_2 = a_2.d
        // A NULL data column fails at _tmp!! with NullPointerException before any parsing.
        _tmpData = _json.a(l0.s_2.h0(_json.b, z_2.b(ScripResponse::class.java)), _tmp!!) as ScripResponse
        _result = ScripWidgetDto().apply {
          // A NULL cid, warning or maintenance in the found row throws NullPointerException here.
          this.cid = _tmpCid!!
          this.warning = _tmpWarning!!
          this.maintenance = _tmpMaintenance!!
          this.data = _tmpData
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor and statement are released even when parsing or a !! throws.
      _cursor.close()
      _statement.release()
    }
  }

  override fun insertAll(vararg item: ScripWidgetDto) {
    `__db`.b()
    `__db`.c()
    try {
      `__insertionAdapterOfScripWidgetDto`.g(item)
      `__db`.o()
    } finally {
      `__db`.j()
    }
  }

  /**
   * Returns only the data column of every row, parsed. An empty table gives an empty list. Any row
   * with NULL data throws NullPointerException and no list is returned.
   */
  override fun getAll(): ArrayList<ScripResponse> {
    val _sql: String = "SELECT data FROM t_scrip_datas"
    val _statement: q_2 = q_2.f(0, _sql)
    `__db`.b()
    val _cursor: Cursor = m0_2.f1(`__db`, _statement, false)
    try {
      // Presized to the row count, so adding rows never regrows the list.
      val _result: ArrayList<ScripResponse> = ArrayList<ScripResponse>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ScripResponse
        val _tmp: String?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          // Index 0 is data, the only column selected.
          _tmp = _cursor.getString(0)
        }
        val _json: a_2 = a_2.d
        _item = _json.a(l0.s_2.h0(_json.b, z_2.b(ScripResponse::class.java)), _tmp!!) as ScripResponse
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * warning binds to ?1 (SET) and cid to ?2 (WHERE), matching the placeholder order in the UPDATE
   * text. A null cid matches no row, so nothing changes.
   */
  override fun updateWarning(cid: String?, warning: String) {
    `__db`.b()
    val _stmt: f_2 = `__preparedStmtOfUpdateWarning`.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, warning)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    `__db`.c()
    try {
      _stmt.executeUpdateDelete()
      `__db`.o()
    } finally {
      `__db`.j()
      `__preparedStmtOfUpdateWarning`.c(_stmt)
    }
  }

  /**
   * Binds like updateWarning: maintenance to ?1, cid to ?2. A null cid updates nothing.
   */
  override fun updateMaintenance(cid: String?, maintenance: String) {
    `__db`.b()
    val _stmt: f_2 = `__preparedStmtOfUpdateMaintenance`.a()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, maintenance)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    `__db`.c()
    try {
      _stmt.executeUpdateDelete()
      `__db`.o()
    } finally {
      `__db`.j()
      `__preparedStmtOfUpdateMaintenance`.c(_stmt)
    }
  }
}
