/*
 * Stores and reads the last referenced resource version for each cid in
 * t_last_referenced_resource_version through Room. Inserts go through
 * LastResourceVersionInsertionAdapter with replace on conflict. Deletes reuse one compiled
 * statement, acquired and released on each call. Lookups map the first matching row into a
 * LastReferencedResourceVersionDto. Each write runs inside its own transaction.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import android.database.Cursor
import app.dto.LastReferencedResourceVersionDto

public class LastResourceVersionDaoImpl(
  __db: RoomDatabase,
) : LastResourceVersionDao {
    val __db: RoomDatabase

    val __insertionAdapterOfLastReferencedVersionDto: LastResourceVersionInsertionAdapter

    /**
     * Compiled once and reused by deleteByCid; each acquire there is paired with a release in
     * finally.
     */
    val __preparedStmtOfDeleteByCid: SharedSQLiteStatement
    init {
        this.__db = __db
        this.__insertionAdapterOfLastReferencedVersionDto = LastResourceVersionInsertionAdapter(__db)
        this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_last_referenced_resource_version WHERE cid = ?"
                return _query
            }
        }
    }

    /**
     * LIMIT 1 means at most one row is read, and no match returns null. A NULL cid or version
     * makes the !! below throw NullPointerException.
     */
    public override fun findByCid(cid: String): LastReferencedResourceVersionDto? {
        val _sql: String =
                "SELECT * FROM t_last_referenced_resource_version WHERE cid = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfVersion: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "version")
            val _result: LastReferencedResourceVersionDto?
            if (_cursor.moveToFirst()) {
                _result = LastReferencedResourceVersionDto()
                val _tmpCid: String?
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null
                } else {
                    _tmpCid = _cursor.getString(_cursorIndexOfCid)
                }
                _result.cid = _tmpCid!!
                val _tmpVersion: String?
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion)
                }
                _result.version = _tmpVersion!!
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
     * The adapter replaces a conflicting row, so inserting again with the same key overwrites the
     * stored version.
     */
    public override fun insert(lastReferencedVersionDto: LastReferencedResourceVersionDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfLastReferencedVersionDto.insert(lastReferencedVersionDto)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * setTransactionSuccessful runs only after the delete returns, so a throw rolls the delete
     * back while the statement is still released. A cid with no row deletes nothing.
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
}
