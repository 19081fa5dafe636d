/*
 * Implements AlarmDao over t_eorzea_alarms with Room. Every read binds a query and hands it to
 * readAll. readAll maps each row to an EorzeaAlarmDto and then releases the query, and single-row
 * lookups take the first element of its result. Each write runs inside its own transaction. Insert
 * and update go through adapters that share bindColumns for placeholders 1 to 14. The two deletes
 * go through execute with a reusable prepared statement. updateAlarm finds its row by aid, while
 * delete uses the integer id.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.dto.EorzeaAlarmDto

class AlarmDaoImpl(
    val __db: RoomDatabase,
) : AlarmDao {
    // id is left out so that SQLite assigns it
    val __insertAdapter = object : EntityInsertionAdapter<EorzeaAlarmDto>(__db) {
        // OR ABORT makes a constraint violation throw. insert() then never marks its transaction
        // successful, so nothing is committed.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `t_eorzea_alarms` (`aid`,`cid`,`base_time`,`repeat`,`hours`,`mins`,`description`,`sound`,`minutes_before`,`category`,`device_time_zone`,`active`,`reserve_time`,`supposed_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, value: EorzeaAlarmDto) {
            bindColumns(statement, value)
        }
    }

    val __updateAdapter = object : EntityDeletionOrUpdateAdapter<EorzeaAlarmDto>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `t_eorzea_alarms` SET `aid` = ?,`cid` = ?,`base_time` = ?,`repeat` = ?,`hours` = ?,`mins` = ?,`description` = ?,`sound` = ?,`minutes_before` = ?,`category` = ?,`device_time_zone` = ?,`active` = ?,`reserve_time` = ?,`supposed_time` = ? WHERE `aid` = ?"

        override fun bind(statement: SupportSQLiteStatement, value: EorzeaAlarmDto) {
            bindColumns(statement, value)
            // Placeholder 15 is the WHERE aid. Placeholder 1 gets the same aid, so the aid column
            // never changes through this update.
            statement.bindString(15, value.aid)
        }
    }

    /**
     * Compiled once and reused: execute acquires it per call and releases it afterwards.
     */
    val __preparedStmtOfDelete = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_eorzea_alarms WHERE id = ?"
    }

    val __preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM t_eorzea_alarms WHERE cid = ?"
    }

    // Binds placeholders 1 to 14 in the column order shared by the insert and the update
    fun bindColumns(statement: SupportSQLiteStatement, value: EorzeaAlarmDto) {
        statement.bindString(1, value.aid)
        statement.bindString(2, value.cid)
        statement.bindString(3, value.baseTime)
        // Booleans are stored as 1 or 0, and readAll turns any nonzero value back into true.
        statement.bindLong(4, if (value.repeat) 1L else 0L)
        statement.bindLong(5, value.hours.toLong())
        statement.bindLong(6, value.mins.toLong())
        statement.bindString(7, value.description)
        statement.bindString(8, value.sound)
        statement.bindLong(9, value.minutesBefore.toLong())
        statement.bindLong(10, value.category.toLong())
        statement.bindString(11, value.deviceTimeZone)
        statement.bindLong(12, if (value.active) 1L else 0L)
        statement.bindLong(13, value.reserveTime)
        statement.bindLong(14, value.supposedTime)
    }

    override fun findAlarms(cid: String): List<EorzeaAlarmDto> {
        // Results come in ascending id order. A cid with no alarms gives an empty list.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_eorzea_alarms WHERE cid = ? ORDER BY id", 1)
        _statement.bindString(1, cid)
        return readAll(_statement)
    }

    override fun findAlarm(aid: String): EorzeaAlarmDto {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_eorzea_alarms WHERE aid = ? LIMIT 1", 1)
        _statement.bindString(1, aid)
        // An unknown aid throws, as callers read the result without a null check
        return readAll(_statement).first()
    }

    override fun findById(id: Int): EorzeaAlarmDto? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_eorzea_alarms WHERE id = ? LIMIT 1", 1)
        _statement.bindLong(1, id.toLong())
        // Gives null, not an exception, when no row has this id.
        return readAll(_statement).firstOrNull()
    }

    override fun countAlarms(cid: String): Int {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_eorzea_alarms WHERE cid = ?", 1)
        _statement.bindString(1, cid)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // COUNT(*) always yields one row. The 0 fallback only applies if the cursor is
            // unexpectedly empty.
            return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun insert(alarm: EorzeaAlarmDto) {
        __db.assertNotSuspendingTransaction()
        // A single insert still gets a transaction, so a failed insert leaves no partial state.
        __db.beginTransaction()
        try {
            __insertAdapter.insert(alarm)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun updateAlarm(alarm: EorzeaAlarmDto) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // handle reports how many rows changed, and that count is discarded. An aid with no
            // stored row changes nothing and does not throw.
            __updateAdapter.handle(alarm)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun delete(id: Int) {
        execute(__preparedStmtOfDelete) { it.bindLong(1, id.toLong()) }
    }

    override fun deleteByCid(cid: String) {
        execute(__preparedStmtOfDeleteByCid) { it.bindString(1, cid) }
    }

    /**
     * Binding happens before the transaction begins. Statement release sits in finally after
     * endTransaction, so the shared statement goes back even when the update throws.
     */
    fun execute(shared: SharedSQLiteStatement, bindArgs: (SupportSQLiteStatement) -> Unit) {
        __db.assertNotSuspendingTransaction()
        val _stmt = shared.acquire()
        bindArgs(_stmt)
        __db.beginTransaction()
        try {
            // The affected-row count is ignored, so deleting an id or cid with no rows silently
            // does nothing.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            shared.release(_stmt)
        }
    }

    /**
     * Owns the passed query: it is released at the end, so a caller must not reuse the statement
     * after this returns.
     */
    fun readAll(_statement: RoomSQLiteQuery): List<EorzeaAlarmDto> {
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            val _result = ArrayList<EorzeaAlarmDto>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(EorzeaAlarmDto(
                    id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                    aid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "aid")),
                    cid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cid")),
                    baseTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "base_time")),
                    repeat = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "repeat")) != 0,
                    hours = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "hours")),
                    mins = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "mins")),
                    description = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description")),
                    sound = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sound")),
                    minutesBefore = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "minutes_before")),
                    category = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "category")),
                    deviceTimeZone = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device_time_zone")),
                    active = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "active")) != 0,
                    reserveTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "reserve_time")),
                    supposedTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "supposed_time")),
                ))
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
