package app.db.dao

import android.database.Cursor
import app.dto.FirestoreChatMemberDto

class ChatMemberDaoImpl(
  val roomDatabase: f4.m_2
): ChatMemberDao {

  val __insertAdapter = ChatMemberInsertAdapter(roomDatabase)

  init {
    // Built but never kept; no member of this DAO uses it
    ChatMemberDeleteAdapter(roomDatabase)
  }

  val __deleteByRidAndMyCidStatement = DeleteByRidAndMyCidStatement(roomDatabase)

  val __deleteMemberStatement = DeleteMemberStatement(roomDatabase)

  val __deleteByRidStatement = DeleteByRidStatement(roomDatabase)

  val __deleteAllStatement = DeleteAllStatement(roomDatabase)

  override fun getMembersByRidAndMyCid(rid: String?, myCid: String): ArrayList<FirestoreChatMemberDto> {
    val _sql = "SELECT * FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
    val _statement = f4.q_2.f(2, _sql)
    // In SQL `rid = NULL` is never true, so a null rid matches no row and the method returns an
    // empty list.
    if (rid == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, rid)
    }
    _statement.bindString(2, myCid)
    roomDatabase.b()
    roomDatabase.c()
    try {
      val cursor: Cursor = v4.m0_2.f1(roomDatabase, _statement, false)
      try {
        val _cursorRid = dc.g0_2.V("rid", cursor)
        val _cursorRelationID = dc.g0_2.V("relation_id", cursor)
        val _cursorMyCID = dc.g0_2.V("my_cid", cursor)
        val _cursorCid = dc.g0_2.V("cid", cursor)
        // cursor.count is the number of rows, so the list is sized to the full result before it is
        // filled.
        val _columnCount = cursor.count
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
        roomDatabase.o()
        return _result
      } finally {
        // The cursor is closed and the statement released even when reading a row throws.
        cursor.close()
        _statement.release()
      }
    } finally {
      roomDatabase.j()
    }
  }

  override fun deleteByRid(rid: String) {
    roomDatabase.b()
    val _stmt = __deleteByRidStatement.a()
    _stmt.bindString(1, rid)
    roomDatabase.c()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.o()
    } finally {
      roomDatabase.j()
      __deleteByRidStatement.c(_stmt)
    }
  }

  override fun deleteAll() {
    roomDatabase.b()
    val _stmt = __deleteAllStatement.a()
    roomDatabase.c()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.o()
    } finally {
      roomDatabase.j()
      __deleteAllStatement.c(_stmt)
    }
  }

  override fun insertAll(list: List<FirestoreChatMemberDto>) {
    roomDatabase.b()
    roomDatabase.c()
    try {
      // If e(list) throws, o() is skipped and j() still runs in the finally.
      __insertAdapter.e(list)
      roomDatabase.o()
    } finally {
      roomDatabase.j()
    }
  }

  override fun deleteByRidAndMyCid(rid: String?, myCid: String) {
    roomDatabase.b()
    val _stmt = __deleteByRidAndMyCidStatement.a()
    if (rid == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, rid)
    }
    _stmt.bindString(2, myCid)
    roomDatabase.c()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.o()
    } finally {
      roomDatabase.j()
      __deleteByRidAndMyCidStatement.c(_stmt)
    }
  }

  override fun deleteMember(
    rid: String,
    myCID: String,
    cID: String,
  ) {
    roomDatabase.b()
    val _stmt = __deleteMemberStatement.a()
    // Bound as myCID, rid, cID rather than in parameter order. Each index must match its
    // placeholder's position in the statement.
    _stmt.bindString(1, myCID)
    _stmt.bindString(2, rid)
    _stmt.bindString(3, cID)
    roomDatabase.c()
    try {
      _stmt.executeUpdateDelete()
      roomDatabase.o()
    } finally {
      roomDatabase.j()
      __deleteMemberStatement.c(_stmt)
    }
  }

  class ChatMemberInsertAdapter(
    roomDatabase: f4.m_2
  ) : f4.d_2(roomDatabase, 1) {
    /**
     * A row that clashes with a stored one on a unique or primary key replaces it instead of
     * failing the insert.
     */
    override fun b(): String =
        "INSERT OR REPLACE INTO `t_firestorechat_members` (`rid`,`relation_id`,`my_cid`,`cid`) VALUES (?,?,?,?)"
    /**
     * Indexes 1 to 4 follow the column list in b(), and any null field is stored as SQL NULL.
     */
    override fun d(statement: j4.f_2, o: Any?) {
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

  class ChatMemberDeleteAdapter(
    roomDatabase: f4.m_2
  ) : f4.d_2(roomDatabase, 0) {
    override fun b(): String =
        "DELETE FROM `t_firestorechat_members` WHERE `my_cid` = ? AND `rid` = ? AND `cid` = ?"
    /**
     * Each column is compared with `=`, so a null field binds NULL and matches nothing, and that
     * row is not deleted.
     */
    override fun d(statement: j4.f_2, o: Any?) {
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
}
