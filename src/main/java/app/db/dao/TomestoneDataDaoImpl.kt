/*
 * Implements TomestoneDataDao with Room over t_tomestone_datas. Each character's row keeps warning
 * and maintenance text beside a TomestoneResponse, encoded to JSON with kotlinx.serialization in
 * the data column. Inserts replace conflicting rows, and getByCid and getAll decode the JSON back.
 * The delete and the two text updates share execute, which binds a reusable prepared statement and
 * runs it in a transaction.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.response.TomestoneResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class TomestoneDataDaoImpl(
    val __db: RoomDatabase,
) : TomestoneDataDao {
    // The response is kept as JSON text in the data column
    val __insertionAdapterOfTomestoneWidgetDto = object : EntityInsertionAdapter<TomestoneWidgetDto>(__db) {
        // OR REPLACE means a row that breaks a uniqueness constraint is removed and the new one
        // written, rather than the insert failing.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_tomestone_datas` (`cid`,`warning`,`maintenance`,`data`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, value: TomestoneWidgetDto) {
            statement.bindString(1, value.cid)
            statement.bindString(2, value.warning)
            statement.bindString(3, value.maintenance)
            // The whole response is stored as one JSON string, and getByCid and getAll decode it
            // with the same serializer.
            statement.bindString(4, Json.encodeToString(serializer<TomestoneResponse>(), value.data))
        }
    }

    val __preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_tomestone_datas WHERE cid = ?"
    }

    val __preparedStmtOfUpdateWarning = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "UPDATE t_tomestone_datas SET warning = ? WHERE cid = ?"
    }

    val __preparedStmtOfUpdateMaintenance = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "UPDATE t_tomestone_datas SET maintenance = ? WHERE cid = ?"
    }

    override fun deleteByCid(cid: String) {
        execute(__preparedStmtOfDeleteByCid) { it.bindString(1, cid) }
    }

    override fun getByCid(cid: String?): TomestoneWidgetDto? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_tomestone_datas WHERE cid = ? LIMIT 1", 1)
        // A null cid binds NULL, which matches no row
        if (cid == null) _statement.bindNull(1) else _statement.bindString(1, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // No matching row gives null.
            if (!_cursor.moveToFirst()) return null
            return TomestoneWidgetDto(
                cid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cid")),
                warning = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "warning")),
                maintenance = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance")),
                data = Json.decodeFromString(serializer<TomestoneResponse>(),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "data"))),
            )
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun getAll(): ArrayList<TomestoneResponse> {
        // The query takes no arguments and selects only data, so column 0 below is that JSON text.
        val _statement = RoomSQLiteQuery.acquire("SELECT data FROM t_tomestone_datas", 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _result = ArrayList<TomestoneResponse>(_cursor.count)
            while (_cursor.moveToNext()) {
                // A single row that fails to decode makes the whole call throw, with no partial
                // list returned.
                _result.add(Json.decodeFromString(serializer<TomestoneResponse>(), _cursor.getString(0)))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun insertAll(vararg item: TomestoneWidgetDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // All items are written in one transaction, so either every item is stored or none is.
            __insertionAdapterOfTomestoneWidgetDto.insert(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun updateWarning(cid: String?, warning: String) {
        // Placeholder 1 is the new text and 2 the cid, following the SET-then-WHERE order of the
        // query.
        execute(__preparedStmtOfUpdateWarning) {
            it.bindString(1, warning)
            if (cid == null) it.bindNull(2) else it.bindString(2, cid)
        }
    }

    override fun updateMaintenance(cid: String?, maintenance: String) {
        execute(__preparedStmtOfUpdateMaintenance) {
            it.bindString(1, maintenance)
            if (cid == null) it.bindNull(2) else it.bindString(2, cid)
        }
    }

    /**
     * Binding happens before the transaction starts. Release sits in finally after endTransaction,
     * so the shared statement is returned even if the update throws. The affected-row count is
     * discarded.
     */
    fun execute(shared: SharedSQLiteStatement, bindArgs: (SupportSQLiteStatement) -> Unit) {
        __db.assertNotSuspendingTransaction()
        val _stmt = shared.acquire()
        bindArgs(_stmt)
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            shared.release(_stmt)
        }
    }
}
