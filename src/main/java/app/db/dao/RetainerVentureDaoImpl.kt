/*
 * Stores venture history rows in t_retainer_venture_history, matched on retainer_id, cid,
 * class_job and task_id and stamped with requested_at. Writes go through four helpers built once
 * per DAO: an insertion adapter, a deletion adapter that matches the four columns, and two shared
 * DELETE statements for removing a whole cid or a whole retainer, cid and class job group. Each
 * write method runs in its own transaction, and upsert wraps the interface's default delete,
 * insert, count and prune sequence in one more, so those steps commit or roll back together. The
 * three queries bind cid, retainer_id and class_job in that order and map each row to a new DTO.
 */
package app.db.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import android.database.Cursor
import app.dto.RetainerVentureHistoryDto
import androidx.room.util.CursorUtil
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil

class RetainerVentureDaoImpl(
    val __db: RoomDatabase,
) : RetainerVentureDao {
    val __insertAdapter: RetainerVentureInsertAdapter = RetainerVentureInsertAdapter(__db)

    val __deleteAdapter: RetainerVentureDeleteAdapter = RetainerVentureDeleteAdapter(__db)

    /**
     * A shared statement serves one caller at a time and acquire() hands out the cached one when
     * it is free, so each use must end with release() in a finally block.
     */
    val __deleteByCidStatement: DeleteByCidStatement = DeleteByCidStatement(__db)

    val __deleteByKeyStatement: DeleteByKeyStatement = DeleteByKeyStatement(__db)

    /**
     * Removes every venture row for the cid across all retainers and class jobs; the statement is
     * handed back in the finally block even if the delete throws.
     */
    override fun deleteByCid(cid: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __deleteByCidStatement.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __deleteByCidStatement.release(_stmt)
        }
    }

    /**
     * Opens its own transaction; when called from upsert it nests under the outer one, so a throw
     * here rolls back the whole upsert.
     */
    override fun delete(entry: RetainerVentureHistoryDto): Unit {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Rows match on retainer_id, cid, class_job and task_id only. Every row sharing those
            // four values is removed, whatever its requested_at. handle() acquires, binds, runs
            // and hands back the statement.
            __deleteAdapter.handle(entry)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * An entry that clashes with an existing row on a unique constraint replaces that row, because
     * the adapter's SQL is INSERT OR REPLACE.
     */
    override fun insert(entry: RetainerVentureHistoryDto): Unit {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // setTransactionSuccessful() is reached only if the write returns without throwing.
            __insertAdapter.insert(entry)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    // Runs the interface's default upsert inside one transaction.
    override fun upsert(entry: RetainerVentureHistoryDto): Unit {
        // Example: 20 rows exist for one retainer, cid and class job and a new task arrives.
        // delete matches nothing, insert makes 21, count returns 21, which is above 20, and
        // findLatest returns the row with the smallest requested_at, which is deleted, leaving 20.
        // Upserting an existing task_id deletes that row first, so the count does not grow. Each
        // call prunes at most one row. If any step throws, setTransactionSuccessful below is
        // skipped and the earlier delete is rolled back too.
        __db.beginTransaction()
        try {
            // super.upsert calls this class's own overrides, and each of them calls beginTransaction(), setTransactionSuccessful() and
            // endTransaction() again inside this outer pair. The setTransactionSuccessful() below runs only when every step returned
            // normally.
            super.upsert(entry)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun count(
        retainerId: String?,
        cid: String?,
        classJob: String?,
    ): Int {
        // Parameter order differs from placeholder order: cid fills placeholder 1, retainerId 2
        // and classJob 3, matching the WHERE clause as written.
        val _sql: String =
            "SELECT COUNT(*) FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        // A null argument binds SQL NULL, and cid = NULL is never true in SQL, so any null key
        // makes count return 0 and upsert skip pruning.
        if (cid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, cid)
        }
        _argIndex = 2
        if (retainerId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, retainerId)
        }
        _argIndex = 3
        if (classJob == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, classJob)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _result: Int
            // COUNT(*) returns one row; the else branch yields 0 only if the cursor has no first
            // row.
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                _tmp = _cursor.getInt(0)
                _result = _tmp
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun findLatest(
        retainerId: String?,
        cid: String?,
        classJob: String?,
    ): List<RetainerVentureHistoryDto> {
        // Ascending ORDER BY requested_at with LIMIT 1 returns the row with the smallest
        // requested_at, so the list holds at most one entry; any null argument gives an empty
        // list.
        val _sql: String =
            "SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        if (cid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, cid)
        }
        _argIndex = 2
        if (retainerId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, retainerId)
        }
        _argIndex = 3
        if (classJob == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, classJob)
        }
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // Column indexes are looked up once by name, so the column order of SELECT * does not
            // matter; a missing column throws before any row is read.
            val _cursorIndexOfRetainerId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "retainer_id")
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfClassJob: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "class_job")
            val _cursorIndexOfTaskId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id")
            val _cursorIndexOfRequestedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "requested_at")
            val _result: MutableList<RetainerVentureHistoryDto> =
                ArrayList<RetainerVentureHistoryDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: RetainerVentureHistoryDto
                _item = RetainerVentureHistoryDto()
                val _tmpRetainerId: String
                _tmpRetainerId = _cursor.getString(_cursorIndexOfRetainerId)
                _item.retainerId = _tmpRetainerId
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                _item.cid = _tmpCid
                val _tmpClassJob: String
                _tmpClassJob = _cursor.getString(_cursorIndexOfClassJob)
                _item.classJob = _tmpClassJob
                // taskId is read as Int and requestedAt as Long, matching the values the insert
                // adapter binds.
                _item.taskId = _cursor.getInt(_cursorIndexOfTaskId)
                _item.requestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Removes all rows for one retainer, cid and class job, whatever their task_id; with any null
     * argument the WHERE clause matches nothing and no row is deleted.
     */
    override fun deleteByKey(
        retainerId: String?,
        cid: String?,
        classJob: String?,
    ): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __deleteByKeyStatement.acquire()
        var _argIndex: Int = 1
        if (cid == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, cid)
        }
        _argIndex = 2
        if (retainerId == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, retainerId)
        }
        _argIndex = 3
        if (classJob == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, classJob)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __deleteByKeyStatement.release(_stmt)
        }
    }

    override fun getRecentHistory(
        retainerId: String,
        cid: String,
        classJob: String,
    ): List<RetainerVentureHistoryDto> {
        // Descending order with LIMIT 20 returns newest first: with 25 stored rows the 5 with the
        // smallest requested_at are left out, and with 3 rows all 3 come back.
        val _sql: String =
            "SELECT * FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ? ORDER BY requested_at DESC LIMIT 20"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        // All three arguments are non-null here, so each is bound as a string with no null branch.
        _statement.bindString(_argIndex, cid)
        _argIndex = 2
        _statement.bindString(_argIndex, retainerId)
        _argIndex = 3
        _statement.bindString(_argIndex, classJob)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfRetainerId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "retainer_id")
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfClassJob: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "class_job")
            val _cursorIndexOfTaskId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id")
            val _cursorIndexOfRequestedAt: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "requested_at")
            val _result: MutableList<RetainerVentureHistoryDto> =
                ArrayList<RetainerVentureHistoryDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: RetainerVentureHistoryDto
                _item = RetainerVentureHistoryDto()
                val _tmpRetainerId: String
                _tmpRetainerId = _cursor.getString(_cursorIndexOfRetainerId)
                _item.retainerId = _tmpRetainerId
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                _item.cid = _tmpCid
                val _tmpClassJob: String
                _tmpClassJob = _cursor.getString(_cursorIndexOfClassJob)
                _item.classJob = _tmpClassJob
                _item.taskId = _cursor.getInt(_cursorIndexOfTaskId)
                _item.requestedAt = _cursor.getLong(_cursorIndexOfRequestedAt)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Holds only the SQL text; SharedSQLiteStatement compiles the statement and handles its reuse.
     */
    class DeleteByCidStatement(
        database: RoomDatabase,
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_retainer_venture_history WHERE cid = ?"
    }

    /**
     * Its placeholders follow cid, retainer_id, class_job, which is why deleteByKey binds cid
     * first.
     */
    class DeleteByKeyStatement(
        database: RoomDatabase,
    ) : SharedSQLiteStatement(database) {
        override fun createQuery(): String =
            "DELETE FROM t_retainer_venture_history WHERE cid = ? AND retainer_id = ? AND class_job = ?"
    }

    class RetainerVentureDeleteAdapter(
        database: RoomDatabase,
    ) : EntityDeletionOrUpdateAdapter<Any>(database) {
        /**
         * Here retainer_id is placeholder 1 and cid is 2, unlike the queries, and bind below
         * follows this order.
         */
        override fun createQuery(): String =
            "DELETE FROM `t_retainer_venture_history` WHERE `retainer_id` = ? AND `cid` = ? AND `class_job` = ? AND `task_id` = ?"

        override fun bind(statement: SupportSQLiteStatement, value: Any) {
            val entry = value as RetainerVentureHistoryDto
            val _tmpRetainerId: String? = entry.retainerId
            if (_tmpRetainerId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpRetainerId)
            }
            val _tmpCid: String? = entry.cid
            if (_tmpCid == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpCid)
            }
            val _tmpClassJob: String? = entry.classJob
            if (_tmpClassJob == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpClassJob)
            }
            // task_id is bound as a long; requested_at is not bound, so the delete ignores it.
            statement.bindLong(4, entry.taskId.toLong())
        }
    }

    class RetainerVentureInsertAdapter(
        database: RoomDatabase,
    ) : EntityInsertionAdapter<Any>(database) {
        /**
         * The column list fixes the binding order: retainer_id, cid, class_job, task_id and
         * requested_at fill placeholders 1 to 5.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_retainer_venture_history` (`retainer_id`,`cid`,`class_job`,`task_id`,`requested_at`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, value: Any) {
            val entry = value as RetainerVentureHistoryDto
            val _tmpRetainerId: String? = entry.retainerId
            if (_tmpRetainerId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _tmpRetainerId)
            }
            val _tmpCid: String? = entry.cid
            if (_tmpCid == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, _tmpCid)
            }
            val _tmpClassJob: String? = entry.classJob
            if (_tmpClassJob == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, _tmpClassJob)
            }
            statement.bindLong(4, entry.taskId.toLong())
            // requestedAt is already a Long and is bound as is; it is the value findLatest and
            // getRecentHistory sort by.
            statement.bindLong(5, entry.requestedAt)
        }
    }
}
