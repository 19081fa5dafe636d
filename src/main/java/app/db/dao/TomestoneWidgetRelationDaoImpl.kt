/*
 * Keeps the rows of t_tomestone_widget_relations in a Room database, each pairing a wid with a cid
 * and a config held as JSON through kotlinx.serialization. Writes go through insertAdapter or one
 * of two shared delete statements, and reads bind a RoomSQLiteQuery, run it through DBUtil and map
 * each cursor row back into a TomestoneWidgetRelationDto. Each public method first asserts it is
 * not inside a suspending transaction, then wraps its work in beginTransaction and endTransaction,
 * marking success only once the work has finished without throwing.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.dto.TomestoneWidgetRelationDto
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import kotlin.reflect.typeOf

public class TomestoneWidgetRelationDaoImpl(
  public val database: RoomDatabase,
) : TomestoneWidgetRelationDao {

  /**
   * The three bind indices follow the column order wid, cid, config. INSERT OR REPLACE means a row
   * that clashes with an existing one on a unique constraint replaces it rather than failing.
   */
  public val insertAdapter: EntityInsertionAdapter<TomestoneWidgetRelationDto> = object :
      EntityInsertionAdapter<TomestoneWidgetRelationDto>(database) {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `t_tomestone_widget_relations` (`wid`,`cid`,`config`) VALUES (?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: TomestoneWidgetRelationDto) {
      // A null wid or cid is written as SQL NULL, but both finders throw when they read such a row
      // back.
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
      // If encoding gives null, the column is stored as NULL, and reading that row back later
      // throws at the config !!.
      val _tmp: String? = Json.encodeToString(serializer<TomestoneWidgetConfig>(), entity.config)
      if (_tmp != null) {
        statement.bindString(3, _tmp)
      } else {
        statement.bindNull(3)
      }
    }
  }

  /**
   * Shared statements are compiled once and reused, so each acquire() must be matched by a
   * release() in a finally block, as the delete methods do.
   */
  public val deleteByWidStatement: TomestoneWidgetRelationDaoImpl.DeleteByWidStatement =
      DeleteByWidStatement(database)

  public val deleteByCidStatement: TomestoneWidgetRelationDaoImpl.DeleteByCidStatement =
      DeleteByCidStatement(database)

  /**
   * setTransactionSuccessful() is reached only when the update succeeds, while endTransaction() and release(_stmt) run even when it throws.
   */
  public override fun deleteByWid(wid: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByWidStatement.acquire()
    _stmt.bindString(1, wid)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      deleteByWidStatement.release(_stmt)
    }
  }

  /**
   * Works the same way as deleteByWid but matches on cid, so it can remove many rows at once. A
   * cid that matches nothing deletes zero rows and is not an error.
   */
  public override fun deleteByCid(cid: String) {
    database.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = deleteByCidStatement.acquire()
    _stmt.bindString(1, cid)
    database.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      deleteByCidStatement.release(_stmt)
    }
  }

  /**
   * All rows go through one try, so if one row fails, setTransactionSuccessful() is skipped for the whole batch. An empty
   * call still runs assertNotSuspendingTransaction, beginTransaction, setTransactionSuccessful and endTransaction.
   */
  public override fun insertAll(vararg rels: TomestoneWidgetRelationDto) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      insertAdapter.insert(rels)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * A null wid binds NULL, and since NULL = NULL is not true in SQL, that query matches no row and
   * the method returns null. LIMIT 1 keeps only the first match when several rows share a wid.
   */
  public override fun findByWid(wid: String?): TomestoneWidgetRelationDto? {
    val _sql: String = "SELECT * FROM t_tomestone_widget_relations WHERE `wid` = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    if (wid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, wid)
    }
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val _cursor: Cursor = DBUtil.query(database, _statement, false)
      try {
        // These lookups throw if the table lacks a column, before any row is read.
        val _cursorIndexOfWid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "wid")
        val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
        val _cursorIndexOfConfig: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "config")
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
          // A config string that is not valid JSON for TomestoneWidgetConfig makes the decode
          // throw, which aborts the whole read.
          _tmpConfig = Json.decodeFromString(serializer<TomestoneWidgetConfig>(), _tmp!!) as TomestoneWidgetConfig
          _result = TomestoneWidgetRelationDto()
          // A NULL wid or cid in the stored row throws a NullPointerException here.
          _result.wid = _tmpWid!!
          _result.cid = _tmpCid!!
          _result.config = _tmpConfig
        } else {
          _result = null
        }
        // Success is marked only after mapping is done, so any exception above skips it and
        // endTransaction rolls back.
        database.setTransactionSuccessful()
        return _result
      } finally {
        // The cursor and statement are freed before the outer finally runs endTransaction().
        _cursor.close()
        _statement.release()
      }
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Returns an empty list when no row has this cid. The list starts with room for the cursor's row
   * count, so three matching rows give capacity 3 and three passes through the loop.
   */
  public override fun findByCid(cid: String): ArrayList<TomestoneWidgetRelationDto> {
    val _sql: String = "SELECT * FROM t_tomestone_widget_relations WHERE cid = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    _statement.bindString(1, cid)
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val _cursor: Cursor = DBUtil.query(database, _statement, false)
      try {
        val _cursorIndexOfWid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "wid")
        val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
        val _cursorIndexOfConfig: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "config")
        val _result: ArrayList<TomestoneWidgetRelationDto> = ArrayList<TomestoneWidgetRelationDto>(_cursor.getCount())
        // The cursor starts before the first row, so the first moveToNext() lands on row one and
        // the loop ends once the rows run out.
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
          // One row with bad or missing config throws out of the whole call, so the caller gets no
          // partial list.
          _tmpConfig = Json.decodeFromString(serializer<TomestoneWidgetConfig>(), _tmp!!) as TomestoneWidgetConfig
          _item = TomestoneWidgetRelationDto()
          _item.wid = _tmpWid!!
          _item.cid = _tmpCid!!
          _item.config = _tmpConfig
          _result.add(_item)
        }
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

  /**
   * Backs deleteByWid. The SQL text is the only thing this subclass supplies, and acquiring and
   * releasing the statement is left to SharedSQLiteStatement.
   */
  public class DeleteByWidStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_tomestone_widget_relations WHERE wid = ?"
  }

  /**
   * Backs deleteByCid in the same way, matching every row with the bound cid.
   */
  public class DeleteByCidStatement(
    database: RoomDatabase,
  ) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_tomestone_widget_relations WHERE cid = ?"
  }
}
