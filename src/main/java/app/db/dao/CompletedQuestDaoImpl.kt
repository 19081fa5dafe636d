/*
 * Reads, replaces and deletes rows of t_completed_quests, each holding a cid and an integer quest.
 * deleteByCid reuses one shared DELETE statement, insertAll hands the whole list to an insertion
 * adapter, and getCompletedQuests maps each cursor row to a new CompletedQuestDto. Both writes
 * open their own transaction on __db and end it in a finally block, so a write that throws leaves
 * the table unchanged. The nested classes hold only their SQL text and, for inserts, how one DTO
 * fills the two placeholders.
 */
package app.db.dao

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import app.dto.CompletedQuestDto
import androidx.room.util.CursorUtil
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil

class CompletedQuestDaoImpl(
    val __db: RoomDatabase,
) : CompletedQuestDao {
    val __insertAdapter: CompletedQuestInsertAdapter = CompletedQuestInsertAdapter(__db)

    /**
     * A SharedSQLiteStatement lends out one compiled DELETE at a time, so each acquire() in
     * deleteByCid must be paired with release().
     */
    val __deleteStatement: CompletedQuestDeleteStatement =
        CompletedQuestDeleteStatement(__db)

    override fun deleteByCid(cid: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __deleteStatement.acquire()
        var _argIndex: Int = 1
        // Fills the single placeholder of WHERE cid = ?; all rows with that cid are removed, and a
        // cid with no rows deletes nothing without error.
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // This runs on both paths, so the statement from acquire() is handed back to
            // __deleteStatement even when the delete throws.
            __deleteStatement.release(_stmt)
        }
    }

    override fun getCompletedQuests(cid: String): List<CompletedQuestDto> {
        val _sql: String = "SELECT * FROM t_completed_quests WHERE cid = ?"
        // Takes a pooled query object sized for one argument, which the finally block returns with
        // release() after the cursor is closed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfQuest: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "quest")
            // The list is presized to the row count; a cid with no rows yields an empty list, not
            // null.
            val _result: MutableList<CompletedQuestDto> = ArrayList<CompletedQuestDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: CompletedQuestDto
                _item = CompletedQuestDto()
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                _item.cid = _tmpCid
                _item.quest = _cursor.getInt(_cursorIndexOfQuest)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * setTransactionSuccessful() is reached only if insert() writes every item without throwing. endTransaction() runs either way.
     */
    override fun insertAll(list: List<CompletedQuestDto>): Unit {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Each item is bound with CompletedQuestInsertAdapter.bind and written; an empty list
            // writes nothing and the empty transaction still commits.
            __insertAdapter.insert(list)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    class CompletedQuestDeleteStatement(
        database: RoomDatabase,
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_completed_quests WHERE cid = ?"
    }

    class CompletedQuestInsertAdapter(
        database: RoomDatabase,
    ) : EntityInsertionAdapter<Any>(database) {
        /**
         * INSERT OR REPLACE makes a new row that clashes with an existing one on a unique
         * constraint replace it instead of failing.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_completed_quests` (`cid`,`quest`) VALUES (?,?)"

        /**
         * Placeholder 1 gets cid, or SQL NULL when the DTO's cid is null; placeholder 2 gets quest
         * widened to Long, the width the statement binds integers at.
         */
        override fun bind(statement: SupportSQLiteStatement, value: Any) {
            val entry = value as CompletedQuestDto
            val _tmpCid: String? = entry.cid
            if (_tmpCid == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpCid)
            }
            statement.bindLong(2, entry.quest.toLong())
        }
    }
}
