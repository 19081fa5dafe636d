/*
 * Stores and reads scrip records in the t_scrip_datas table through a Room database, with cid,
 * warning and maintenance as text columns and the ScripResponse payload as JSON in data. The init
 * block builds the insertion adapter and three shared statements once. Each write method acquires
 * one of them, binds arguments by 1-based index, runs it in a transaction and releases it in
 * finally so the next call can reuse it. Reads take a pooled RoomSQLiteQuery, walk a cursor and
 * decode the JSON. Every public method asserts it is not inside a suspending transaction before
 * touching the database.
 */
package app.db.dao

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import com.quanefen.sight.dto.response.ScripResponse
import androidx.room.util.CursorUtil
import app.dto.ScripWidgetDto
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import androidx.room.util.DBUtil

class ScripDataDaoImpl(
  val __db: RoomDatabase,
) : ScripDataDao {

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with a stored one on the primary key or a unique
   * constraint overwrites it instead of failing.
   */
  val __insertionAdapterOfScripWidgetDto: EntityInsertionAdapter<ScripWidgetDto>

  /**
   * A SharedSQLiteStatement compiles its SQL on first acquire and hands the same statement out
   * again once released; an acquire made while it is still held gets a fresh one.
   */
  val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

  val __preparedStmtOfUpdateWarning: SharedSQLiteStatement

  val __preparedStmtOfUpdateMaintenance: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfScripWidgetDto = object : EntityInsertionAdapter<ScripWidgetDto>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `t_scrip_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"

      // Parameters follow the column list in createQuery: 1 cid, 2 warning, 3 maintenance, 4 data.
      // A null field binds SQL NULL.
      override fun bind(statement: SupportSQLiteStatement, value: ScripWidgetDto) {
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
        val _tmpJson: String? = Json.encodeToString(serializer<ScripResponse>(), value.data)
        if (_tmpJson == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpJson)
        }
      }
    }
    this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_scrip_datas WHERE cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateWarning = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_scrip_datas SET warning = ? WHERE cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateMaintenance = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "UPDATE t_scrip_datas SET maintenance = ? WHERE cid = ?"
        return _query
      }
    }
  }

  override fun deleteByCid(cid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    // setTransactionSuccessful() is reached only when the statement ran without throwing. The finally steps run either
    // way.
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByCid.release(_stmt)
    }
  }

  /**
   * Returns the first matching row, or null when none matches. A null cid binds SQL NULL, and cid
   * = NULL is never true in SQL, so getByCid(null) returns null.
   */
  override fun getByCid(cid: String?): ScripWidgetDto? {
    val _sql: String = "SELECT * FROM t_scrip_datas WHERE `cid` = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (cid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, cid)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false)
    try {
      // Columns are looked up by name before the cursor moves, so the column order of SELECT *
      // does not matter; a missing column throws.
      val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
      val _cursorIndexOfWarning: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "warning")
      val _cursorIndexOfMaintenance: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance")
      val _cursorIndexOfData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "data")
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
        // A NULL data value makes _tmp!! throw, and text that is not ScripResponse JSON makes
        // decodeFromString throw. Either exception still passes through the finally below.
        _tmpData = Json.decodeFromString(serializer<ScripResponse>(), _tmp!!) as ScripResponse
        // warning and maintenance are unwrapped with !!, so a stored row with NULL in any of them
        // throws instead of being returned.
        _result = ScripWidgetDto().apply {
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
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * All items share one transaction, so if any insert throws, endTransaction() rolls back the rows
   * written earlier in this call. An empty vararg commits with nothing written.
   */
  override fun insertAll(vararg item: ScripWidgetDto) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfScripWidgetDto.insert(item)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Only the data column is selected, so index 0 is read directly. The list is presized to the row
   * count, for example capacity 3 for three rows, and an empty table gives an empty list.
   */
  override fun getAll(): ArrayList<ScripResponse> {
    val _sql: String = "SELECT data FROM t_scrip_datas"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false)
    try {
      val _result: ArrayList<ScripResponse> = ArrayList<ScripResponse>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ScripResponse
        val _tmp: String?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(0)
        }
        _item = Json.decodeFromString(serializer<ScripResponse>(), _tmp!!) as ScripResponse
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Parameter 1 is the new warning and parameter 2 the cid, matching the SET-then-WHERE order of
   * the SQL. updateWarning(null, "x") binds NULL as cid, which matches no row, so nothing changes.
   */
  override fun updateWarning(cid: String?, warning: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateWarning.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, warning)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateWarning.release(_stmt)
    }
  }

  /**
   * Writes the maintenance column with the same bind order and null-cid behaviour as
   * updateWarning, using its own shared statement.
   */
  override fun updateMaintenance(cid: String?, maintenance: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMaintenance.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, maintenance)
    _argIndex = 2
    if (cid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, cid)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateMaintenance.release(_stmt)
    }
  }
}
