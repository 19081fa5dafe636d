/*
 * Reads, inserts and deletes chat member rows in the t_firestorechat_members table through Room,
 * mapping each row's rid, relation_id, my_cid and cid columns to and from a
 * FirestoreChatMemberDto. Each public method first asserts that no suspending transaction is open,
 * then wraps its one statement in its own beginTransaction/endTransaction pair. It marks the
 * transaction successful only after the work finishes, so a throw rolls the work back. The delete
 * methods borrow a SharedSQLiteStatement built once per DAO instance, bind arguments by position,
 * run it, and hand it back in a finally block so later calls reuse the compiled statement. The one
 * read query takes a pooled RoomSQLiteQuery on each call instead.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import android.database.Cursor
import app.dto.FirestoreChatMemberDto

/**
 * Takes the RoomDatabase that every statement and transaction below runs against; the adapters and
 * shared statements are created once, when the DAO is constructed.
 */
class ChatMemberDaoImpl(
  val roomDatabase: RoomDatabase
): ChatMemberDao {

  /**
   * Writes whole DTO lists with INSERT OR REPLACE; column binding is done by
   * ChatMemberInsertAdapter.bind.
   */
  val __insertAdapter = ChatMemberInsertAdapter(roomDatabase)

  init {
    // Built but never kept; no member of this DAO uses it
    ChatMemberDeleteAdapter(roomDatabase)
  }

  /**
   * Each shared statement compiles its DELETE on first acquire and is reused afterwards, so every
   * acquire must be paired with a release.
   */
  val __deleteByRidAndMyCidStatement = DeleteByRidAndMyCidStatement(roomDatabase)

  val __deleteMemberStatement = DeleteMemberStatement(roomDatabase)

  val __deleteByRidStatement = DeleteByRidStatement(roomDatabase)

  val __deleteAllStatement = DeleteAllStatement(roomDatabase)

  /**
   * Returns every row matching both rid and myCid in cursor order, or an empty list when none
   * match. A null rid is bound as SQL NULL, and since rid = NULL is never true in SQL, such a call
   * returns an empty list.
   */
  override fun getMembersByRidAndMyCid(rid: String?, myCid: String): ArrayList<FirestoreChatMemberDto> {
    val _sql = "SELECT * FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
    // 2 is the number of ? placeholders; the query object comes from Room's pool and is released
    // by the inner finally.
    val _statement = RoomSQLiteQuery.acquire(_sql, 2)
    if (rid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, rid)
    }
    _statement.bindString(2, myCid)
    roomDatabase.assertNotSuspendingTransaction()
    roomDatabase.beginTransaction()
    try {
      val cursor: Cursor = DBUtil.query(roomDatabase, _statement, false)
      try {
        // getColumnIndexOrThrow throws if a column is missing from the result set, which aborts
        // the read before any row is mapped.
        val _cursorRid = CursorUtil.getColumnIndexOrThrow(cursor, "rid")
        val _cursorRelationID = CursorUtil.getColumnIndexOrThrow(cursor, "relation_id")
        val _cursorMyCID = CursorUtil.getColumnIndexOrThrow(cursor, "my_cid")
        val _cursorCid = CursorUtil.getColumnIndexOrThrow(cursor, "cid")
        val _columnCount = cursor.count
        // Sized from the cursor's row count so the list does not grow while it fills; for example,
        // 3 matching rows give an initial capacity of 3.
        val _result = ArrayList<FirestoreChatMemberDto>(_columnCount)
        while (cursor.moveToNext()) {
          val _item: FirestoreChatMemberDto
          val _value: FirestoreChatMemberDto = FirestoreChatMemberDto()
          _value.rid = cursor.getString(_cursorRid)
          _value.relationID = cursor.getString(_cursorRelationID)
          _value.myCID = cursor.getString(_cursorMyCID)
          _value.cid = cursor.getString(_cursorCid)
          _item = _value
          _result.add(_item)
        }
        // Marked successful before returning; the finally blocks then close the cursor, release
        // the query and end the transaction, in that order.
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
   * Removes every member row with this rid, whatever its my_cid; zero matches is not an error.
   */
  override fun deleteByRid(rid: String) {
    roomDatabase.assertNotSuspendingTransaction()
    val _stmt = __deleteByRidStatement.acquire()
    _stmt.bindString(1, rid)
    roomDatabase.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
      // Released after endTransaction and inside finally, so the statement is handed back even
      // when the delete throws.
      __deleteByRidStatement.release(_stmt)
    }
  }

  /**
   * Empties the table; nothing is bound because the statement has no placeholders.
   */
  override fun deleteAll() {
    roomDatabase.assertNotSuspendingTransaction()
    val _stmt = __deleteAllStatement.acquire()
    roomDatabase.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
      __deleteAllStatement.release(_stmt)
    }
  }

  /**
   * Writes the whole list in one transaction, so either every DTO is stored or none is; an empty
   * list commits with no change.
   */
  override fun insertAll(list: List<FirestoreChatMemberDto>) {
    roomDatabase.assertNotSuspendingTransaction()
    roomDatabase.beginTransaction()
    try {
      // If insert(list) throws, setTransactionSuccessful() is skipped and endTransaction() still runs in the finally.
      __insertAdapter.insert(list)
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
    }
  }

  /**
   * Same null rule as getMembersByRidAndMyCid: a null rid matches no rows, so nothing is deleted.
   */
  override fun deleteByRidAndMyCid(rid: String?, myCid: String) {
    roomDatabase.assertNotSuspendingTransaction()
    val _stmt = __deleteByRidAndMyCidStatement.acquire()
    if (rid == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, rid)
    }
    _stmt.bindString(2, myCid)
    roomDatabase.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
      __deleteByRidAndMyCidStatement.release(_stmt)
    }
  }

  override fun deleteMember(
    rid: String,
    myCID: String,
    cID: String,
  ) {
    roomDatabase.assertNotSuspendingTransaction()
    val _stmt = __deleteMemberStatement.acquire()
    // Binding order follows the WHERE clause (my_cid, then rid, then cid), not this method's
    // parameter order; mixing them up would target the wrong row or none.
    _stmt.bindString(1, myCID)
    _stmt.bindString(2, rid)
    _stmt.bindString(3, cID)
    roomDatabase.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.setTransactionSuccessful()
    } finally {
      roomDatabase.endTransaction()
      __deleteMemberStatement.release(_stmt)
    }
  }

  /**
   * Typed as Any, so bind casts each element and throws ClassCastException for anything other than
   * FirestoreChatMemberDto.
   */
  class ChatMemberInsertAdapter(
    roomDatabase: RoomDatabase
  ) : EntityInsertionAdapter<Any>(roomDatabase) {
    /**
     * OR REPLACE makes a row that conflicts with an existing key replace that row instead of
     * failing the insert.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `t_firestorechat_members` (`rid`,`relation_id`,`my_cid`,`cid`) VALUES (?,?,?,?)"
    /**
     * Indexes 1 to 4 follow the column list in createQuery(), and any null field is stored as SQL NULL.
     */
    override fun bind(statement: SupportSQLiteStatement, o: Any?) {
      val `value` = o as FirestoreChatMemberDto
      if (`value`.rid == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, `value`.rid)
      }
      if (`value`.relationID == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, `value`.relationID)
      }
      if (`value`.myCID == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, `value`.myCID)
      }
      if (`value`.cid == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, `value`.cid)
      }
    }
  }

  /**
   * Matches one row by my_cid, rid and cid, binding a null field as SQL NULL, which matches no
   * row.
   */
  class ChatMemberDeleteAdapter(
    roomDatabase: RoomDatabase
  ) : EntityDeletionOrUpdateAdapter<Any>(roomDatabase) {
    override fun createQuery(): String =
        "DELETE FROM `t_firestorechat_members` WHERE `my_cid` = ? AND `rid` = ? AND `cid` = ?"
    override fun bind(statement: SupportSQLiteStatement, o: Any?) {
      val `value` = o as FirestoreChatMemberDto
      if (`value`.myCID == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, `value`.myCID)
      }
      if (`value`.rid == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, `value`.rid)
      }
      if (`value`.cid == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, `value`.cid)
      }
    }
  }

  /**
   * Placeholder 1 is rid and 2 is my_cid, as deleteByRidAndMyCid binds them.
   */
  class DeleteByRidAndMyCidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
  }

  /**
   * Placeholders are my_cid, rid, cid in that order, matching deleteMember's binding.
   */
  class DeleteMemberStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_firestorechat_members WHERE my_cid = ? AND rid = ? AND cid = ?"
  }

  class DeleteByRidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_firestorechat_members WHERE rid = ?"
  }

  class DeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM t_firestorechat_members"
  }
}
