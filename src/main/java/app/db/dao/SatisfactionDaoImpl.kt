/*
 * Reads and writes rows of t_satisfaction_datas. Its queries address each row by a cid and an
 * npc_id, and each row holds warning, maintenance and a data column that stores a
 * SatisfactionResponse as JSON text. Inserts go through SatisfactionInsertAdapter. Deletes and
 * single-column updates go through SharedSQLiteStatement objects built once per instance, and
 * every write follows the same sequence: acquire, bind, begin transaction, execute, mark
 * successful, end transaction, release. Reads acquire a pooled RoomSQLiteQuery, walk a cursor and
 * decode the JSON with kotlinx.serialization, then close the cursor and release the query in a
 * finally block.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import app.dto.SatisfactionWidgetDto
import kotlinx.serialization.json.Json
import androidx.room.util.DBUtil
import kotlinx.serialization.serializer
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.CursorUtil
import com.quanefen.sight.dto.response.SatisfactionResponse

/**
 * Every statement, query and transaction here runs against this one RoomDatabase instance.
 */
class SatisfactionDaoImpl(private val __db: RoomDatabase) : SatisfactionDao {

    /**
     * Holds the INSERT OR REPLACE statement and the per-entity binding; insertAll passes it whole
     * arrays of DTOs.
     */
    private val __insertAdapterOfSatisfactionWidgetDto: SatisfactionInsertAdapter =
        SatisfactionInsertAdapter(this, __db)

    private val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

    private val __preparedStmtOfDeleteByCidAndNpc: SharedSQLiteStatement

    private val __preparedStmtOfUpdateWarning: SharedSQLiteStatement

    private val __preparedStmtOfUpdateMaintenance: SharedSQLiteStatement

    private val __preparedStmtOfUpdateData: SharedSQLiteStatement

    private val __preparedStmtOfUpdateDataWithCid: SharedSQLiteStatement
    /**
     * Each object only supplies its SQL text here; the statement is compiled when first acquired
     * and reused by later calls as long as each caller releases it.
     */
    init {
        this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_satisfaction_datas WHERE `cid` = ?"
                return _query
            }
        }
        this.__preparedStmtOfDeleteByCidAndNpc = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "DELETE FROM t_satisfaction_datas WHERE `cid` = ? AND `npc_id` = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateWarning = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateMaintenance = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateData = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                val _query: String = "UPDATE t_satisfaction_datas SET data = ? WHERE cid = ? AND `npc_id` = ?"
                return _query
            }
        }
        this.__preparedStmtOfUpdateDataWithCid = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String {
                // Quoting a name in backticks does not change which column it names, so this
                // statement matches rows the same way as the updateData one.
                val _query: String = "UPDATE t_satisfaction_datas SET data = ? WHERE `cid` = ? AND `npc_id` = ?"
                return _query
            }
        }
    }

    /**
     * All items go into one transaction. If binding or inserting any of them throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An empty
     * call commits a transaction that writes nothing.
     */
    public override fun insertAll(vararg items: SatisfactionWidgetDto) {
        // Throws before anything is acquired when this blocking call is made from inside a
        // suspending Room transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapterOfSatisfactionWidgetDto.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Removes every row with this cid, whatever its npc_id. The value is bound before the
     * transaction opens, and index 1 is the only placeholder.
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
            // Released after endTransaction, so the statement goes back even when the delete
            // throws. Without this the shared statement stays marked in use, and later calls
            // compile fresh copies.
            __preparedStmtOfDeleteByCid.release(_stmt)
        }
    }

    /**
     * The parameters arrive as npcId then cid, but the SQL wants cid first. So cid goes to index
     * 1, and npcId goes to index 2, widened to Long because SQLite integers bind as 64-bit.
     */
    public override fun deleteByCidAndNpc(npcId: Int, cid: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCidAndNpc.acquire()
        _stmt.bindString(1, cid)
        _stmt.bindLong(2, npcId.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByCidAndNpc.release(_stmt)
        }
    }

    public override fun updateWarning(cid: String?, warning: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateWarning.acquire()
        _stmt.bindString(1, warning)
        // A null cid is bound as SQL NULL. Because cid = NULL is never true in SQL, the update
        // then changes no rows.
        if (cid == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindString(2, cid)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateWarning.release(_stmt)
        }
    }

    /**
     * Same steps as updateWarning, with maintenance in slot 1 and the same null handling for cid
     * in slot 2.
     */
    public override fun updateMaintenance(cid: String?, maintenance: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMaintenance.acquire()
        _stmt.bindString(1, maintenance)
        if (cid == null) {
            _stmt.bindNull(2)
        } else {
            _stmt.bindString(2, cid)
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateMaintenance.release(_stmt)
        }
    }

    /**
     * Replaces the data text of the row matching both cid and npc_id. The caller supplies data
     * already as a string, so nothing is encoded here. When no row matches, zero rows change and
     * no error is raised.
     */
    public override fun updateData(
        npcId: Int,
        cid: String,
        data: String,
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateData.acquire()
        _stmt.bindString(1, data)
        _stmt.bindString(2, cid)
        _stmt.bindLong(3, npcId.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateData.release(_stmt)
        }
    }

    public override fun updateDataWithCid(
        npcId: Int,
        cid: String,
        data: String,
    ) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateDataWithCid.acquire()
        _stmt.bindString(1, data)
        _stmt.bindString(2, cid)
        _stmt.bindLong(3, npcId.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateDataWithCid.release(_stmt)
        }
    }

    /**
     * Returns the decoded data of every row. The SQL has no ORDER BY, so rows come back in
     * whatever order SQLite yields them, and the other columns are not read. An empty table gives
     * an empty list.
     */
    public override fun getAllResponses(): ArrayList<SatisfactionResponse> {
        val _sql: String = "SELECT data FROM t_satisfaction_datas"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // The list is presized to the row count so adding rows never regrows it; column 0
            // below is data, the only column selected.
            val _result: ArrayList<SatisfactionResponse> = ArrayList<SatisfactionResponse>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: SatisfactionResponse
                val _tmp: String
                _tmp = _cursor.getString(0)
                // Decode the stored JSON with the serializer registered for SatisfactionResponse
                _item = Json.decodeFromString(serializer<SatisfactionResponse>(), _tmp) as SatisfactionResponse
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            // Returns the pooled query so that RoomSQLiteQuery.acquire can hand it out again.
            _statement.release()
        }
    }

    /**
     * Rebuilds a SatisfactionWidgetDto from all five columns of the row matching both cid and
     * npc_id, or returns null when none matches. When several rows match, only the first is read.
     */
    public override fun findByCidAndNpc(npcId: Int, cid: String): SatisfactionWidgetDto? {
        val _sql: String = "SELECT * FROM t_satisfaction_datas WHERE `cid` = ? AND `npc_id` = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, cid)
        _argIndex = 2
        _statement.bindLong(_argIndex, npcId.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(__db, _statement, false)
        try {
            // Indexes are looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws here, before any row is read.
            val _cursorIndexOfCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
            val _cursorIndexOfNpcId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_id")
            val _cursorIndexOfWarning: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "warning")
            val _cursorIndexOfMaintenance: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance")
            val _cursorIndexOfData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "data")
            val _result: SatisfactionWidgetDto?
            if (_cursor.moveToFirst()) {
                val _tmpCid: String
                _tmpCid = _cursor.getString(_cursorIndexOfCid)
                val _tmpNpcId: Int
                _tmpNpcId = _cursor.getInt(_cursorIndexOfNpcId)
                val _tmpWarning: String
                _tmpWarning = _cursor.getString(_cursorIndexOfWarning)
                val _tmpMaintenance: String
                _tmpMaintenance = _cursor.getString(_cursorIndexOfMaintenance)
                val _tmpData: SatisfactionResponse
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfData)
                // Decode the stored JSON with the serializer registered for SatisfactionResponse
                _tmpData = Json.decodeFromString(serializer<SatisfactionResponse>(), _tmp) as SatisfactionResponse
                // The DTO is built with its no-argument constructor and then filled field by field
                // from the values read above.
                _result = SatisfactionWidgetDto()
                _result.cid = _tmpCid
                _result.npcId = _tmpNpcId
                _result.warning = _tmpWarning
                _result.maintenance = _tmpMaintenance
                _result.data = _tmpData
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    // The per-NPC forms of updateWarning and updateMaintenance
    private val __preparedStmtOfUpdateWarningFor = object : SharedSQLiteStatement(__db) {
        // The placeholders are value, cid and npc_id, in the order updateForNpc binds them.
        override fun createQuery(): String = "UPDATE t_satisfaction_datas SET warning = ? WHERE cid = ? AND npc_id = ?"
    }

    private val __preparedStmtOfUpdateMaintenanceFor = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "UPDATE t_satisfaction_datas SET maintenance = ? WHERE cid = ? AND npc_id = ?"
    }

    /**
     * Unlike updateWarning, which changes every row with the cid, this changes only the row whose
     * npc_id also matches.
     */
    public override fun updateWarningFor(npcId: Int, cid: String, warning: String) {
        updateForNpc(__preparedStmtOfUpdateWarningFor, warning, cid, npcId)
    }

    public override fun updateMaintenanceFor(npcId: Int, cid: String, maintenance: String) {
        updateForNpc(__preparedStmtOfUpdateMaintenanceFor, maintenance, cid, npcId)
    }

    /**
     * Both per-NPC writers share this path. It binds value, cid and npcId into slots 1 to 3,
     * executes inside a transaction, and in finally ends the transaction and releases the
     * statement. Any statement passed in must have its three placeholders in that order.
     */
    private fun updateForNpc(statement: SharedSQLiteStatement, value: String, cid: String, npcId: Int) {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = statement.acquire()
        _stmt.bindString(1, value)
        _stmt.bindString(2, cid)
        _stmt.bindLong(3, npcId.toLong())
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            statement.release(_stmt)
        }
    }
}
