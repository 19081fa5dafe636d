/*
 * Keeps links between widget ids and scrip cids in t_scrip_widget_relations, with a
 * ScripWidgetConfig stored as JSON in the config column. The init block prepares an INSERT OR
 * REPLACE adapter and two shared DELETE statements, one keyed by cid and one by wid. The deletes
 * and insertAll run their SQL inside a transaction. Unlike the scrip data reads, the two reads
 * here also open a transaction around the query and mark it successful only after the result is
 * built. They close the cursor and release the pooled query in an inner finally, then end the
 * transaction in an outer one.
 */
package app.db.dao

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import androidx.room.util.CursorUtil
import app.dto.ScripWidgetRelationDto
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import androidx.room.util.DBUtil

class ScripWidgetRelationDaoImpl(
  val __db: RoomDatabase,
) : ScripWidgetRelationDao {

  /**
   * Binds wid, cid and config to parameters 1, 2 and 3. Because of OR REPLACE, a relation that
   * clashes on the primary key or a unique constraint overwrites the stored row.
   */
  val __insertionAdapterOfScripWidgetRelationDto: EntityInsertionAdapter<ScripWidgetRelationDto>

  val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

  /**
   * Deletes by wid, beside the cid-keyed statement above. Both are compiled on their first acquire
   * and reused after each release.
   */
  val __preparedStmtOfDeleteByWid: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfScripWidgetRelationDto = object :
        EntityInsertionAdapter<ScripWidgetRelationDto>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `t_scrip_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, value: ScripWidgetRelationDto) {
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
        val _tmpJson: String? =
            Json.encodeToString(serializer<ScripWidgetConfig>(), value.config)
        if (_tmpJson == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpJson)
        }
      }
    }
    this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_scrip_widget_relations WHERE cid = ?"
        return _query
      }
    }
    this.__preparedStmtOfDeleteByWid = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "DELETE FROM t_scrip_widget_relations WHERE wid = ?"
        return _query
      }
    }
  }

  /**
   * Removes every row whose wid equals the argument. With no match the DELETE changes nothing and
   * the transaction still commits.
   */
  override fun deleteByWidgetId(wid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByWid.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, wid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByWid.release(_stmt)
    }
  }

  /**
   * Returns all relations for the cid, possibly none. The list is presized to the cursor's row
   * count.
   */
  override fun getByCid(cid: String): ArrayList<ScripWidgetRelationDto> {
    val _sql: String = "SELECT * FROM t_scrip_widget_relations WHERE cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cid)
    __db.assertNotSuspendingTransaction()
    // Unlike the scrip reads, this query runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only after every
    // row has been built, so a row that fails to parse skips it.
    __db.beginTransaction()
    try {
      val _result: ArrayList<ScripWidgetRelationDto>
      val _cursor: Cursor = DBUtil.query(__db, _statement, false)
      try {
        val _cursorIndexOfWid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "wid")
        val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
        val _cursorIndexOfConfig: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "config")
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
          // A NULL config makes _tmp!! throw, and text that is not ScripWidgetConfig JSON makes
          // decodeFromString throw. Either exception passes through both finally blocks, so no
          // list is returned.
          _tmpConfig = Json.decodeFromString(serializer<ScripWidgetConfig>(), _tmp!!)
              as ScripWidgetConfig
          // wid and cid are unwrapped with !!, so a row with NULL in either column throws here.
          _item = ScripWidgetRelationDto().apply {
            this.wid = _tmpWid!!
            this.cid = _tmpCid!!
            this.config = _tmpConfig
          }
          _collectionResult.add(_item)
        }
        _result = _collectionResult
        __db.setTransactionSuccessful()
      } finally {
        // The cursor and statement are released here, before endTransaction() runs in the outer finally.
        _cursor.close()
        _statement.release()
      }
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the first row whose wid matches, or null. A null wid binds SQL NULL, which equals
   * nothing, so getByWidgetId(null) returns null without error.
   */
  override fun getByWidgetId(wid: String?): ScripWidgetRelationDto? {
    val _sql: String = "SELECT * FROM t_scrip_widget_relations WHERE `wid` = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (wid == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, wid)
    }
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: ScripWidgetRelationDto?
      val _cursor: Cursor = DBUtil.query(__db, _statement, false)
      try {
        val _cursorIndexOfWid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "wid")
        val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
        val _cursorIndexOfConfig: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "config")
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
          _tmpConfig = Json.decodeFromString(serializer<ScripWidgetConfig>(), _tmp!!)
              as ScripWidgetConfig
          _result = ScripWidgetRelationDto().apply {
            this.wid = _tmpWid!!
            this.cid = _tmpCid!!
            this.config = _tmpConfig
          }
        } else {
          _result = null
        }
        // Reached on both the found and not-found paths, so a lookup with no match still commits.
        // Only an exception while building the result skips it.
        __db.setTransactionSuccessful()
      } finally {
        _cursor.close()
        _statement.release()
      }
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes all rows with this cid whatever their wid, so three widgets linked to one cid lose all
   * three rows in one statement.
   */
  override fun deleteByCid(cid: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, cid)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteByCid.release(_stmt)
    }
  }

  /**
   * setTransactionSuccessful() is reached only if insert(item) returned without throwing. endTransaction() runs either way.
   */
  override fun insertAll(vararg item: ScripWidgetRelationDto) {
    // An empty vararg opens and commits a transaction that writes nothing. A failure part-way
    // rolls back the rows this call already inserted.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfScripWidgetRelationDto.insert(item)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }
}
