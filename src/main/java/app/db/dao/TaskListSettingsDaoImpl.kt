/*
 * Keeps task list settings per cid in t_venture_task_list_settings: default list, sort order and a
 * show-unavailable flag. Inserts go through TaskListSettingsInsertAdapter. The delete and each
 * single-column update use a SharedSQLiteStatement built once in init, and each runs by acquiring,
 * binding, executing in a transaction and releasing. findByCid reads a row back into a
 * RetainerVentureTaskListSettingDto. The flag is kept as the integer 1 or 0.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import app.dto.RetainerVentureTaskListSettingDto
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.CursorUtil

class TaskListSettingsDaoImpl(private val __db: RoomDatabase) : ListStore {
    private val __insertAdapterOfRetainerVentureTaskListSettingDto: TaskListSettingsInsertAdapter =
        TaskListSettingsInsertAdapter(__db)

    private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

    private val __preparedStmtOfSortOrder: SharedSQLiteStatement

    private val __preparedStmtOfDefaultList: SharedSQLiteStatement

    private val __preparedStmtOfShowUnavailable: SharedSQLiteStatement
    init {
        this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_venture_task_list_settings WHERE `cid` = ?"
                return _query
            }
        }
        this.__preparedStmtOfSortOrder = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_venture_task_list_settings SET sort_order = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfDefaultList = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_venture_task_list_settings SET default_list = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfShowUnavailable = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_venture_task_list_settings SET show_unavailable = ? WHERE cid = ?"
                return _query
            }
        }
    }

    /**
     * Inserts one item in its own transaction; if the insert throws, it rolls back and the
     * exception propagates to the caller.
     */
    public override fun insert(item: RetainerVentureTaskListSettingDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfRetainerVentureTaskListSettingDto.insert(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Removes every settings row with this cid; the statement is released in finally even when the
     * delete throws.
     */
    public override fun deleteByCid(cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
        _stmt.bindString(1, cid)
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
     * Stores sortOrder as the given text. When no row has this cid, nothing changes and no row is
     * created, so a new cid needs insert before any of the update methods.
     */
    public override fun updateSortOrder(sortOrder: String, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfSortOrder.acquire()
        _stmt.bindString(1, sortOrder)
        _stmt.bindString(2, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfSortOrder.release(_stmt)
        }
    }

    /**
     * Same steps as updateSortOrder, writing default_list for the rows with this cid.
     */
    public override fun updateDefaultList(defaultList: String, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDefaultList.acquire()
        _stmt.bindString(1, defaultList)
        _stmt.bindString(2, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDefaultList.release(_stmt)
        }
    }

    public override fun updateShowUnavailable(cid: String, showUnavailable: Boolean) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfShowUnavailable.acquire()
        // Booleans are bound as integers, for example true binds 1 and false binds 0.
        val _tmp: Int = if (showUnavailable) 1 else 0
        _stmt.bindLong(1, _tmp.toLong())
        _stmt.bindString(2, cid)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfShowUnavailable.release(_stmt)
        }
    }

    /**
     * Returns null when no row has this cid, and otherwise builds the DTO from the first matching
     * row.
     */
    public override fun findByCid(cid: String): RetainerVentureTaskListSettingDto? {
        val _sql: String = "SELECT * FROM t_venture_task_list_settings WHERE cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // Columns are found by name, so the order of SELECT * does not matter, and a missing
            // column throws before any row is read.
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfDefaultList: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "default_list")
            val _cursorIndexOfSortOrder: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order")
            val _cursorIndexOfShowUnavailable: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "show_unavailable")
            val _result: RetainerVentureTaskListSettingDto?
            if (_cursor.moveToFirst()) {
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                val _tmpDefaultList: String
                _tmpDefaultList = _cursor.getString(_cursorIndexOfDefaultList)
                val _tmpSortOrder: String
                _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder)
                val _tmpShowUnavailable: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfShowUnavailable)
                // Any nonzero value reads as true: a stored 1 gives true and a stored 0 gives
                // false.
                _tmpShowUnavailable = _tmp != 0
                _result = RetainerVentureTaskListSettingDto()
                _result.cid = _tmpCid
                _result.defaultList = _tmpDefaultList
                _result.sortOrder = _tmpSortOrder
                _result.showUnavailable = _tmpShowUnavailable
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
