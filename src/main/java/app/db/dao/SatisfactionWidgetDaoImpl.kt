/*
 * Stores and reads satisfaction widget relations in t_satisfaction_widget_relations through Room.
 * Each row links a wid to a cid and carries a config kept as JSON text. Writes encode the config
 * with kotlinx.serialization before binding, and both readers decode it with the same
 * SatisfactionWidgetConfig serializer. Every method asserts that no suspending transaction is
 * open, runs its statement inside its own transaction, and marks it successful only once the work
 * is done. The two deletes reuse shared compiled statements, which are acquired, bound, run and
 * then released in a finally block.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.dto.SatisfactionWidgetRelationDto
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

class SatisfactionWidgetDaoImpl(
  val roomDatabase: RoomDatabase
): SatisfactionWidgetDao {


  /**
   * Anonymous adapter typed as Any; bind casts each element to SatisfactionWidgetRelationDto and
   * throws ClassCastException on any other type. OR REPLACE overwrites a conflicting row instead
   * of failing.
   */
  val __insertAdapter = object : EntityInsertionAdapter<Any>(roomDatabase) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `t_satisfaction_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"
    override fun bind(statement: SupportSQLiteStatement, o: Any?) {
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
      // The serializer is looked up for SatisfactionWidgetConfig, the same type both readers
      // decode with, so stored text reads back as that type.
      val _tmp = Json.encodeToString(serializer<SatisfactionWidgetConfig>(), `value`.config)
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, _tmp)
      }
    }
  }

  val __deleteByWidStatement = DeleteByWidStatement(roomDatabase)

  val __deleteByCidStatement = DeleteByCidStatement(roomDatabase)

  /**
   * Called with no arguments, this still opens and commits a transaction that writes nothing.
   */
  override fun insertAll(vararg relations: SatisfactionWidgetRelationDto) {
    roomDatabase.assertNotSuspendingTransaction()
    roomDatabase.beginTransaction()
    try {
      // Every vararg relation goes through one insert() call. If it throws, setTransactionSuccessful() is skipped and endTransaction()
      // still runs.
      __insertAdapter.insert(relations)
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
    }
  }

  /**
   * Removes every relation with this wid; zero matches is not an error.
   */
  override fun deleteByWid(wid: String) {
    roomDatabase.assertNotSuspendingTransaction()
    val _stmt = __deleteByWidStatement.acquire()
    _stmt.bindString(1, wid)
    roomDatabase.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
      // Released after the transaction ends, on success or on a throw, so the next call can
      // reacquire the compiled statement.
      __deleteByWidStatement.release(_stmt)
    }
  }

  /**
   * Removes all relations for this cid, whatever their wid.
   */
  override fun deleteByCid(cid: String) {
    roomDatabase.assertNotSuspendingTransaction()
    val _stmt = __deleteByCidStatement.acquire()
    _stmt.bindString(1, cid)
    roomDatabase.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
      __deleteByCidStatement.release(_stmt)
    }
  }

  /**
   * Returns the first row with this wid, or null when none matches. A null wid is bound as SQL
   * NULL, and because wid = NULL is never true, such a call returns null.
   */
  override fun getRelationByWid(wid: String?): SatisfactionWidgetRelationDto? {
    // LIMIT 1 together with moveToFirst below means at most one row is read, even if several rows
    // share the wid.
    val _sql: String = "SELECT * FROM t_satisfaction_widget_relations WHERE `wid` = ? LIMIT 1"
    val _statement = RoomSQLiteQuery.acquire(_sql, 1)
    if (wid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, wid)
    }
    roomDatabase.assertNotSuspendingTransaction()
    roomDatabase.beginTransaction()
    try {
      val cursor: Cursor = DBUtil.query(roomDatabase, _statement, false)
      try {
        val _cursorWid = CursorUtil.getColumnIndexOrThrow(cursor, "wid")
        val _cursorCid = CursorUtil.getColumnIndexOrThrow(cursor, "cid")
        val _cursorConfig = CursorUtil.getColumnIndexOrThrow(cursor, "config")
        var _result: SatisfactionWidgetRelationDto? = null
        if (cursor.moveToFirst()) {
          val _value = SatisfactionWidgetRelationDto()
          _value.wid = cursor.getString(_cursorWid)
          _value.cid = cursor.getString(_cursorCid)
          // Parses the config from JSON
          val _tmp: String = cursor.getString(_cursorConfig)
          // decodeFromString throws if the stored text is not valid JSON for
          // SatisfactionWidgetConfig; that skips setTransactionSuccessful, while the finally
          // blocks still close the cursor and end the transaction.
          _value.config = Json.decodeFromString(serializer<SatisfactionWidgetConfig>(), _tmp) as SatisfactionWidgetConfig
          _result = _value
        }
        roomDatabase.setTransactionSuccessful()
        return _result
      } finally {
        cursor.close()
        _statement.release()
      }
    } finally {
      roomDatabase.endTransaction()
    }
  }

  /**
   * Returns all relations for this cid as a new list, empty when none match; each row's config is
   * decoded the same way as in getRelationByWid.
   */
  override fun getRelationsByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto> {
    val _sql = "SELECT * FROM t_satisfaction_widget_relations WHERE cid = ?"
    val _statement = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, cid)
    roomDatabase.assertNotSuspendingTransaction()
    roomDatabase.beginTransaction()
    try {
      val cursor: Cursor = DBUtil.query(roomDatabase, _statement, false)
      try {
        val _cursorWid = CursorUtil.getColumnIndexOrThrow(cursor, "wid")
        val _cursorCid = CursorUtil.getColumnIndexOrThrow(cursor, "cid")
        val _cursorConfig = CursorUtil.getColumnIndexOrThrow(cursor, "config")
        val _columnCount = cursor.count
        // Initial capacity comes from the cursor's row count; for example, 2 matching rows reserve
        // room for 2 items.
        val _result = ArrayList<SatisfactionWidgetRelationDto>(_columnCount)
        while (cursor.moveToNext()) {
          val _item: SatisfactionWidgetRelationDto
          val _value: SatisfactionWidgetRelationDto = SatisfactionWidgetRelationDto()
          _value.wid = cursor.getString(_cursorWid)
          _value.cid = cursor.getString(_cursorCid)
          // Parses the config from JSON
          val _tmp: String = cursor.getString(_cursorConfig)
          _value.config = Json.decodeFromString(serializer<SatisfactionWidgetConfig>(), _tmp) as SatisfactionWidgetConfig
          _item = _value
          _result.add(_item)
        }
        // Committing this read-only transaction writes nothing; the cursor is closed and the query
        // released before endTransaction runs.
        roomDatabase.setTransactionSuccessful()
        return _result
      } finally {
        cursor.close()
        _statement.release()
      }
    } finally {
      roomDatabase.endTransaction()
    }
  }

  /**
   * Its single placeholder is bound to the wid passed to deleteByWid.
   */
  class DeleteByWidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_satisfaction_widget_relations WHERE wid = ?"
  }

  /**
   * Its single placeholder is bound to the cid passed to deleteByCid.
   */
  class DeleteByCidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_satisfaction_widget_relations WHERE cid = ?"
  }
}
