/*
 * Runs MessageDao by binding and executing SQLite statements through the RoomDatabase passed in.
 * Each write method reuses one SharedSQLiteStatement built in init: it acquires the statement,
 * binds the arguments, executes inside a transaction and releases it in finally. Each read method
 * builds a pooled RoomSQLiteQuery, opens a transaction and turns the cursor into
 * FirestoreChatMessageData, either through readFirestoreChatMessageDataList or inline in
 * getMessageByUuid. Both mapping paths first gather the row uuids, then call
 * __fetchRelationshipFirestoreChatReactions to fill one reaction list per uuid, then build the
 * results. MessageInsertAdapter supplies the INSERT OR REPLACE statement that insertAll uses.
 */
package app.db.dao

import androidx.room.util.StringUtil

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil
import androidx.collection.ArrayMap

import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import android.database.Cursor
import app.data.FirestoreChatMessageData
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

/**
 * The constructor only builds statement holders, and no SQL runs until a DAO method is called.
 */
class MessageDaoImpl(db: RoomDatabase) : MessageDao {

    /**
     * Every statement, query and transaction in this class goes through this database.
     */
    val __db: RoomDatabase

    /**
     * Binds and executes the INSERT OR REPLACE for each DTO that insertAll receives.
     */
    val __insertAdapterOfFirestoreChatMessageDto: MessageInsertAdapter

    /**
     * Each SharedSQLiteStatement below holds the SQL of one write method. Every acquire must be
     * matched by a release, and each method does its release in a finally block.
     */
    val __preparedStmtOfUpdateRelation: SharedSQLiteStatement

    val __preparedStmtOfUpdateReactions: SharedSQLiteStatement

    val __preparedStmtOfDeleteByCid: SharedSQLiteStatement

    val __preparedStmtOfDeleteAll: SharedSQLiteStatement

    /**
     * The SQL strings here must match the MessageDao annotations in text and placeholder order,
     * because each method binds its arguments by fixed index.
     */
    init {
        this.__db = db
        this.__insertAdapterOfFirestoreChatMessageDto = MessageInsertAdapter(db)
        MessageDeleteAdapter(db)
        // Placeholder 1 is relation_id and placeholder 2 is cid, the order updateRelation binds
        // in.
        this.__preparedStmtOfUpdateRelation = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                val _query: String = "UPDATE t_firestorechat_messages SET relation_id = ? WHERE cid = ?"
                return _query
            }
        }
        // strftime runs when the statement executes, not when it is compiled, so each call stamps
        // the time of that call.
        this.__preparedStmtOfUpdateReactions = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                val _query: String = "UPDATE t_firestorechat_messages SET reaction_updated_at_ns = CAST(strftime('%s', 'now') AS INTEGER) * 1000000000 WHERE cid = ? AND my_cid = ?"
                return _query
            }
        }
        // There is no my_cid condition, so matching rows are removed for every my_cid value.
        this.__preparedStmtOfDeleteByCid = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                val _query: String = "DELETE FROM t_firestorechat_messages WHERE cid = ?"
                return _query
            }
        }
        // There is no WHERE clause, and the reactions table is not touched.
        this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(db) {
            override fun createQuery(): String {
                val _query: String = "DELETE FROM t_firestorechat_messages"
                return _query
            }
        }
    }

    /**
     * If any row throws, __db.setTransactionSuccessful() is skipped, and __db.endTransaction() still runs in finally.
     */
    public override fun insertAll(list: ArrayList<FirestoreChatMessageDto>): Unit {
        // Room's check that throws if this blocking call is made from a coroutine context tied to
        // a suspending transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Each element is bound by MessageInsertAdapter.bind and executed in list order. If
            // two elements share my_cid, rid and uuid, only the later one stays stored. An empty
            // list commits a transaction that writes nothing.
            __insertAdapterOfFirestoreChatMessageDto.insert(list)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    public override fun deleteByCid(cid: String): Unit {
        __db.assertNotSuspendingTransaction()
        // The statement is acquired before the try. Once it is acquired, the finally block hands
        // it back even when the delete fails.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByCid.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            // Removes every row whose cid matches, across all my_cid and rid values. Zero matching
            // rows is not an error.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteByCid.release(_stmt)
        }
    }

    public override fun deleteAll(): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    public override fun updateReactions(cid: String, myCid: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateReactions.acquire()
        var _argIndex: Int = 1
        // cid fills placeholder 1 and myCid fills placeholder 2, matching the order of the WHERE
        // clause.
        _stmt.bindString(_argIndex, cid)
        _argIndex = 2
        _stmt.bindString(_argIndex, myCid)
        __db.beginTransaction()
        try {
            // Only rows matching both cid and myCid are stamped. The new value has no sub-second
            // part, so two calls within the same second write the same number.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateReactions.release(_stmt)
        }
    }

    public override fun updateRelation(relationId: String?, cid: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateRelation.acquire()
        var _argIndex: Int = 1
        // A null relationId stores SQL NULL. The read paths turn NULL back into an empty string,
        // so after a reload a caller cannot tell NULL apart from "".
        if (relationId == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, relationId)
        }
        _argIndex = 2
        _stmt.bindString(_argIndex, cid)
        __db.beginTransaction()
        try {
            // Matches on cid alone, so every row with that cid gets the same relation_id, whatever
            // its rid and my_cid.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfUpdateRelation.release(_stmt)
        }
    }

    public override fun getMessagesSince(myCid: String): ArrayList<FirestoreChatMessageData> {
        // The lower bound is bound below as the constant 0. Every row of myCid with a non-negative
        // created_at_ns is returned, and with no ORDER BY the order is not guaranteed.
        val _sql: String = "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND my_cid = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, 0)
        _argIndex = 2
        _statement.bindString(_argIndex, myCid)
        __db.assertNotSuspendingTransaction()
        // The transaction covers both the message query and the reaction query made inside
        // readFirestoreChatMessageDataList, so both read the same state.
        __db.beginTransaction()
        try {
            val _cursor: Cursor = DBUtil.query(__db, _statement, true)
            try {
                // setTransactionSuccessful is reached only after mapping finishes. An exception
                // while mapping skips it, and the finally blocks then close the cursor, release
                // the query and end the transaction without committing.
                val _result: ArrayList<FirestoreChatMessageData> = _cursor.readFirestoreChatMessageDataList()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // The cursor is closed before the query object goes back to RoomSQLiteQuery's
                // pool.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns up to limit rows of one rid for myCid, newest first, that are newer than after and
     * no older than since.
     */
    public override fun getMessagesAfter(
        after: Long,
        rid: String?,
        myCid: String,
        since: Long,
        limit: Int,
    ): ArrayList<FirestoreChatMessageData> {
        val _sql: String = "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND created_at_ns > ? AND rid = ? AND my_cid = ? ORDER BY created_at_ns DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 5)
        var _argIndex: Int = 1
        // Binding follows the placeholder order (since, after, rid, myCid, limit), not the
        // parameter order, where after comes first. Both bounds apply together. With since = 500
        // and after = 200, only rows at 500 or later qualify. With since = 100 and after = 300,
        // only rows above 300 qualify.
        _statement.bindLong(_argIndex, since)
        _argIndex = 2
        _statement.bindLong(_argIndex, after)
        _argIndex = 3
        // A null rid binds NULL, and rid = NULL is never true in SQL, so the result is then empty.
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 4
        _statement.bindString(_argIndex, myCid)
        _argIndex = 5
        // SQLite treats a negative LIMIT as no limit, so -1 returns every matching row, while 0
        // returns none.
        _statement.bindLong(_argIndex, limit.toLong())
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = DBUtil.query(__db, _statement, true)
            try {
                val _result: ArrayList<FirestoreChatMessageData> = _cursor.readFirestoreChatMessageDataList()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getMessageByUuid(
        since: Long,
        uuid: String?,
        myCid: String,
    ): FirestoreChatMessageData? {
        // A uuid can repeat under several rid values for one myCid. With no ORDER BY, it is not
        // specified which of those rows LIMIT 1 keeps.
        val _sql: String = "SELECT * FROM t_firestorechat_messages WHERE uuid = ? AND created_at_ns >= ? AND my_cid = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        // A null uuid matches no row, so the method then returns null.
        if (uuid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, uuid)
        }
        _argIndex = 2
        _statement.bindLong(_argIndex, since)
        _argIndex = 3
        _statement.bindString(_argIndex, myCid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = DBUtil.query(__db, _statement, true)
            try {
                val _indexUuid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid")
                val _indexRid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rid")
                val _indexCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
                val _indexType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
                val _indexText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
                val _indexRelationId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_id")
                val _indexMessageArgs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "message_args")
                val _indexMessageArgsCids: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "message_args_cids")
                val _indexMyCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "my_cid")
                val _indexSubType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type")
                val _indexCreatedAtNs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ns")
                val _indexUpdatedAtNs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_ns")
                val _indexReactionUpdatedAtNs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
                // Keyed by uuid. Each distinct uuid gets one empty list, which
                // __fetchRelationshipFirestoreChatReactions fills in place.
                val _collectionReactions: ArrayMap<String?, ArrayList<FirestoreChatReactionDto>> = ArrayMap()
                // This first pass sees at most one row because of LIMIT 1, and it only collects
                // that row's uuid.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String? = _cursor.getString(_indexUuid)
                    if (_collectionReactions.get(_tmpKey) == null) {
                        _collectionReactions.put(_tmpKey, ArrayList<FirestoreChatReactionDto>())
                    }
                }
                // Resets the cursor after the first pass, so that moveToFirst below reads the same
                // single row again.
                _cursor.moveToPosition(-1)
                // This must run before the row is mapped, because the lists it fills are the ones
                // attached to the result.
                __fetchRelationshipFirestoreChatReactions(_collectionReactions)
                // Stays null when moveToFirst finds no row, that is, when no message matches uuid,
                // since and myCid together.
                val _result: FirestoreChatMessageData?
                if (_cursor.moveToFirst()) {
                    val _item: FirestoreChatMessageDto
                    _item = FirestoreChatMessageDto()
                    val _tmpUuid: String?
                    if (_cursor.isNull(_indexUuid)) {
                        _tmpUuid = null
                    } else {
                        _tmpUuid = _cursor.getString(_indexUuid)
                    }
                    // Each NULL string column becomes "" here, so the DTO never holds null, even
                    // for a relation_id that updateRelation wrote as NULL.
                    _item.uuid = _tmpUuid ?: ""
                    val _tmpRid: String?
                    if (_cursor.isNull(_indexRid)) {
                        _tmpRid = null
                    } else {
                        _tmpRid = _cursor.getString(_indexRid)
                    }
                    _item.rid = _tmpRid ?: ""
                    val _tmpCid: String?
                    if (_cursor.isNull(_indexCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_indexCid)
                    }
                    _item.cid = _tmpCid ?: ""
                    val _tmpType: String?
                    if (_cursor.isNull(_indexType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _cursor.getString(_indexType)
                    }
                    _item.type = _tmpType ?: ""
                    val _tmpText: String?
                    if (_cursor.isNull(_indexText)) {
                        _tmpText = null
                    } else {
                        _tmpText = _cursor.getString(_indexText)
                    }
                    _item.text = _tmpText ?: ""
                    val _tmpRelationID: String?
                    if (_cursor.isNull(_indexRelationId)) {
                        _tmpRelationID = null
                    } else {
                        _tmpRelationID = _cursor.getString(_indexRelationId)
                    }
                    _item.relationID = _tmpRelationID ?: ""
                    val _tmpMessageArgs: String?
                    if (_cursor.isNull(_indexMessageArgs)) {
                        _tmpMessageArgs = null
                    } else {
                        _tmpMessageArgs = _cursor.getString(_indexMessageArgs)
                    }
                    _item.messageArgs = _tmpMessageArgs ?: ""
                    val _tmpMessageArgsCids: String?
                    if (_cursor.isNull(_indexMessageArgsCids)) {
                        _tmpMessageArgsCids = null
                    } else {
                        _tmpMessageArgsCids = _cursor.getString(_indexMessageArgsCids)
                    }
                    _item.messageArgsCids = _tmpMessageArgsCids ?: ""
                    val _tmpMyCID: String?
                    if (_cursor.isNull(_indexMyCid)) {
                        _tmpMyCID = null
                    } else {
                        _tmpMyCID = _cursor.getString(_indexMyCid)
                    }
                    _item.myCID = _tmpMyCID ?: ""
                    val _tmpSubType: String?
                    if (_cursor.isNull(_indexSubType)) {
                        _tmpSubType = null
                    } else {
                        _tmpSubType = _cursor.getString(_indexSubType)
                    }
                    _item.subType = _tmpSubType ?: ""
                    _item.createdAtNS = _cursor.getLong(_indexCreatedAtNs)
                    _item.updatedAtNS = _cursor.getLong(_indexUpdatedAtNs)
                    _item.reactionUpdatedAtNS = _cursor.getLong(_indexReactionUpdatedAtNs)
                    // Looks up the list filled for this uuid. The fallback empty list only covers
                    // a uuid that is missing from the map.
                    val _key: String? = _cursor.getString(_indexUuid)
                    var `_tmpReactionsCollection`: ArrayList<FirestoreChatReactionDto>? = _collectionReactions.get(_key)
                    if (`_tmpReactionsCollection` == null) {
                        `_tmpReactionsCollection` = ArrayList<FirestoreChatReactionDto>()
                    }
                    val `_item_1`: FirestoreChatMessageData = FirestoreChatMessageData()
                    `_item_1`.message = `_item`
                    `_item_1`.reactions = `_tmpReactionsCollection`
                    _result = `_item_1`
                } else {
                    _result = null
                }
                // Commits only after the object is built. Returning null still commits the read.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getMessagesBetween(
        since: Long,
        until: Long,
        rid: String,
        myCid: String,
    ): ArrayList<FirestoreChatMessageData> {
        // Both ends are inclusive. since = 100 and until = 200 return rows stamped 100 through
        // 200, oldest first. If since is greater than until, no row can match.
        val _sql: String = "SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= ? AND created_at_ns <= ? AND rid = ? AND my_cid = ? ORDER BY created_at_ns"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        var _argIndex: Int = 1
        // Here rid cannot be null, unlike in getMessagesAfter and getMessagesOrdered, so it is
        // always bound as a string.
        _statement.bindLong(_argIndex, since)
        _argIndex = 2
        _statement.bindLong(_argIndex, until)
        _argIndex = 3
        _statement.bindString(_argIndex, rid)
        _argIndex = 4
        _statement.bindString(_argIndex, myCid)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = DBUtil.query(__db, _statement, true)
            try {
                val _result: ArrayList<FirestoreChatMessageData> = _cursor.readFirestoreChatMessageDataList()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    public override fun getMessagesOrdered(
        limit: Int,
        since: Long,
        rid: String?,
        myCid: String,
        order: String?,
    ): ArrayList<FirestoreChatMessageData> {
        // The same order value feeds both CASE expressions, so it is bound twice, at placeholders
        // 4 and 5. With "ASC", the first CASE yields created_at_ns and the second yields NULL for
        // every row, giving oldest first. "DESC" gives newest first. The comparison is
        // case-sensitive, so "asc" or null leaves both terms NULL, and LIMIT then keeps rows in no
        // defined order.
        val _sql: String = "SELECT * FROM t_firestorechat_messages WHERE rid = ? AND created_at_ns >= ? AND my_cid = ? ORDER BY CASE WHEN ? = 'ASC' THEN created_at_ns END ASC, CASE WHEN ? = 'DESC' THEN created_at_ns END DESC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 6)
        var _argIndex: Int = 1
        // A null rid makes rid = NULL, which matches nothing, so the result is empty.
        if (rid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, rid)
        }
        _argIndex = 2
        _statement.bindLong(_argIndex, since)
        _argIndex = 3
        _statement.bindString(_argIndex, myCid)
        _argIndex = 4
        if (order == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, order)
        }
        _argIndex = 5
        if (order == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, order)
        }
        _argIndex = 6
        // limit fills the last placeholder, although it is the first parameter.
        _statement.bindLong(_argIndex, limit.toLong())
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = DBUtil.query(__db, _statement, true)
            try {
                val _result: ArrayList<FirestoreChatMessageData> = _cursor.readFirestoreChatMessageDataList()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Makes two passes over the cursor. The first pass collects each distinct uuid into a map of
     * empty reaction lists, and one reaction lookup then fills those lists. The second pass builds
     * one FirestoreChatMessageData per row. Rows that share a uuid, such as one uuid under two rid
     * values, share one list object. On entry the cursor must sit before its first row, as it does
     * straight after a query.
     */
    private fun Cursor.readFirestoreChatMessageDataList(): ArrayList<FirestoreChatMessageData> {
        val _cursor: Cursor = this
        // getColumnIndexOrThrow throws if a column is missing, so every query that uses this
        // mapper must select all thirteen columns, as SELECT * does.
        val _indexUuid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid")
        val _indexRid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "rid")
        val _indexCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "cid")
        val _indexType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
        val _indexText: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "text")
        val _indexRelationId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_id")
        val _indexMessageArgs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "message_args")
        val _indexMessageArgsCids: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "message_args_cids")
        val _indexMyCid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "my_cid")
        val _indexSubType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type")
        val _indexCreatedAtNs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at_ns")
        val _indexUpdatedAtNs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at_ns")
        val _indexReactionUpdatedAtNs: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_updated_at_ns")
        val _collectionReactions: ArrayMap<String?, ArrayList<FirestoreChatReactionDto>> = ArrayMap()
        // A null from ArrayMap.get marks a uuid not seen yet. Later rows with the same uuid reuse
        // the first list.
        while (_cursor.moveToNext()) {
            val _tmpKey: String? = _cursor.getString(_indexUuid)
            if (_collectionReactions.get(_tmpKey) == null) {
                _collectionReactions.put(_tmpKey, ArrayList<FirestoreChatReactionDto>())
            }
        }
        // The first loop leaves the cursor past the last row. Without this rewind, the second loop
        // would add nothing.
        _cursor.moveToPosition(-1)
        // This must run before the second pass, which attaches the lists as they stand at that
        // point.
        __fetchRelationshipFirestoreChatReactions(_collectionReactions)
        // Sized to the row count, with one result per row in cursor order.
        val _result: ArrayList<FirestoreChatMessageData> = ArrayList<FirestoreChatMessageData>(_cursor.getCount())
        while (_cursor.moveToNext()) {
            val _item: FirestoreChatMessageDto
            _item = FirestoreChatMessageDto()
            val _tmpUuid: String?
            if (_cursor.isNull(_indexUuid)) {
                _tmpUuid = null
            } else {
                _tmpUuid = _cursor.getString(_indexUuid)
            }
            // Each NULL string column maps to "", the same rule as in getMessageByUuid.
            _item.uuid = _tmpUuid ?: ""
            val _tmpRid: String?
            if (_cursor.isNull(_indexRid)) {
                _tmpRid = null
            } else {
                _tmpRid = _cursor.getString(_indexRid)
            }
            _item.rid = _tmpRid ?: ""
            val _tmpCid: String?
            if (_cursor.isNull(_indexCid)) {
                _tmpCid = null
            } else {
                _tmpCid = _cursor.getString(_indexCid)
            }
            _item.cid = _tmpCid ?: ""
            val _tmpType: String?
            if (_cursor.isNull(_indexType)) {
                _tmpType = null
            } else {
                _tmpType = _cursor.getString(_indexType)
            }
            _item.type = _tmpType ?: ""
            val _tmpText: String?
            if (_cursor.isNull(_indexText)) {
                _tmpText = null
            } else {
                _tmpText = _cursor.getString(_indexText)
            }
            _item.text = _tmpText ?: ""
            val _tmpRelationID: String?
            if (_cursor.isNull(_indexRelationId)) {
                _tmpRelationID = null
            } else {
                _tmpRelationID = _cursor.getString(_indexRelationId)
            }
            _item.relationID = _tmpRelationID ?: ""
            val _tmpMessageArgs: String?
            if (_cursor.isNull(_indexMessageArgs)) {
                _tmpMessageArgs = null
            } else {
                _tmpMessageArgs = _cursor.getString(_indexMessageArgs)
            }
            _item.messageArgs = _tmpMessageArgs ?: ""
            val _tmpMessageArgsCids: String?
            if (_cursor.isNull(_indexMessageArgsCids)) {
                _tmpMessageArgsCids = null
            } else {
                _tmpMessageArgsCids = _cursor.getString(_indexMessageArgsCids)
            }
            _item.messageArgsCids = _tmpMessageArgsCids ?: ""
            val _tmpMyCID: String?
            if (_cursor.isNull(_indexMyCid)) {
                _tmpMyCID = null
            } else {
                _tmpMyCID = _cursor.getString(_indexMyCid)
            }
            _item.myCID = _tmpMyCID ?: ""
            val _tmpSubType: String?
            if (_cursor.isNull(_indexSubType)) {
                _tmpSubType = null
            } else {
                _tmpSubType = _cursor.getString(_indexSubType)
            }
            _item.subType = _tmpSubType ?: ""
            val _tmpCreatedAtNS: Long
            // Timestamps are copied as raw nanosecond longs, with no conversion.
            _tmpCreatedAtNS = _cursor.getLong(_indexCreatedAtNs)
            _item.createdAtNS = _tmpCreatedAtNS
            val _tmpUpdatedAtNS: Long
            _tmpUpdatedAtNS = _cursor.getLong(_indexUpdatedAtNs)
            _item.updatedAtNS = _tmpUpdatedAtNS
            val _tmpReactionUpdatedAtNS: Long
            _tmpReactionUpdatedAtNS = _cursor.getLong(_indexReactionUpdatedAtNs)
            _item.reactionUpdatedAtNS = _tmpReactionUpdatedAtNS
            var `_tmpReactionsCollection`: ArrayList<FirestoreChatReactionDto>?
            val _key: String? = _cursor.getString(_indexUuid)
            // The uuid is read again as the map key, so a NULL uuid finds the list stored under
            // the null key.
            `_tmpReactionsCollection` = _collectionReactions.get(_key)
            if (`_tmpReactionsCollection` == null) {
                `_tmpReactionsCollection` = ArrayList<FirestoreChatReactionDto>()
            }
            val `_item_1`: FirestoreChatMessageData
            `_item_1` = FirestoreChatMessageData()
            `_item_1`.message = `_item`
            `_item_1`.reactions = `_tmpReactionsCollection`
            // Appends in cursor order, so the query's ORDER BY carries over into the list.
            _result.add(`_item_1`)
        }
        return _result
    }

    /**
     * Fills the lists already in _map in place and returns nothing, so callers read the results
     * through the same list objects they put in. An empty map runs no query.
     */
    fun __fetchRelationshipFirestoreChatReactions(_map: ArrayMap<String?, ArrayList<FirestoreChatReactionDto>>): Unit {
        val _mapKeySet: Set<String?> = _map.keys
        if (_mapKeySet.isEmpty()) {
            return
        }
        // more keys than bind parameters per query: fetch in chunks of 999
        if (_map.size > 999) {
            // For example, 2,100 keys split into chunks of 999, 999 and 102. Each chunk is fetched
            // by a recursive call that takes the single-query path below. A chunk holds the same
            // list objects as _map, so reactions added through a chunk appear in _map.
            var _tmpInnerMap: ArrayMap<String?, ArrayList<FirestoreChatReactionDto>> = ArrayMap(999)
            val _limit: Int = _map.size
            var _mapIndex: Int = 0
            var _tmpIndex: Int = 0
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    __fetchRelationshipFirestoreChatReactions(_tmpInnerMap)
                    _tmpInnerMap = ArrayMap(999)
                    _tmpIndex = 0
                }
            }
            // Sends the final partial chunk. When the key count is an exact multiple of 999, this
            // chunk is empty and is skipped.
            if (_tmpIndex > 0) {
                __fetchRelationshipFirestoreChatReactions(_tmpInnerMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Filters on message_uuid alone, not on my_cid, so every stored reaction for a uuid is
        // attached. The column order here fixes the indexes 0 to 5 used below. There is no ORDER
        // BY, so reactions arrive in no defined order rather than by display_order.
        _stringBuilder.append("SELECT `cid`,`timestamp`,`message_uuid`,`my_cid`,`emoji_tag`,`display_order` FROM `t_firestorechat_reactions` WHERE `message_uuid` IN (")
        val _inputSize: Int = _mapKeySet.size
        // Adds one placeholder per key, separated by commas: three keys give "?,?,?".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String? in _mapKeySet) {
            // A null key binds NULL, which IN never matches, so a row with a NULL uuid keeps an
            // empty list.
            if (_item == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        // This query opens no transaction of its own. It runs inside the caller's transaction, so
        // messages and reactions come from the same state.
        val _cursor: Cursor = DBUtil.query(__db, _stmt, false)
        try {
            val _itemKeyIndex: Int = CursorUtil.getColumnIndex(_cursor, "message_uuid")
            // getColumnIndex gives -1 for an absent column, and the lists then stay empty.
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfCid: Int = 0
            val _cursorIndexOfTimestamp: Int = 1
            val _cursorIndexOfMessageUUID: Int = 2
            val _cursorIndexOfMyCID: Int = 3
            val _cursorIndexOfEmojiTag: Int = 4
            val _cursorIndexOfDisplayOrder: Int = 5
            while (_cursor.moveToNext()) {
                val _tmpKey: String?
                _tmpKey = _cursor.getString(_itemKeyIndex)
                // Attaches the reaction only if its message_uuid is one of the keys that were
                // asked for.
                val _tmpRelation: ArrayList<FirestoreChatReactionDto>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: FirestoreChatReactionDto
                    _item_1 = FirestoreChatReactionDto()
                    val _tmpCid: String?
                    if (_cursor.isNull(_cursorIndexOfCid)) {
                        _tmpCid = null
                    } else {
                        _tmpCid = _cursor.getString(_cursorIndexOfCid)
                    }
                    // A NULL in cid, message_uuid, my_cid or emoji_tag throws NullPointerException
                    // at its !!, which aborts the whole read and its transaction.
                    _item_1.cid = _tmpCid!!
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
                    _item_1.timestamp = _tmpTimestamp
                    val _tmpMessageUUID: String?
                    if (_cursor.isNull(_cursorIndexOfMessageUUID)) {
                        _tmpMessageUUID = null
                    } else {
                        _tmpMessageUUID = _cursor.getString(_cursorIndexOfMessageUUID)
                    }
                    _item_1.messageUUID = _tmpMessageUUID!!
                    val _tmpMyCID_1: String?
                    if (_cursor.isNull(_cursorIndexOfMyCID)) {
                        _tmpMyCID_1 = null
                    } else {
                        _tmpMyCID_1 = _cursor.getString(_cursorIndexOfMyCID)
                    }
                    _item_1.myCID = _tmpMyCID_1!!
                    val _tmpEmojiTag: String?
                    if (_cursor.isNull(_cursorIndexOfEmojiTag)) {
                        _tmpEmojiTag = null
                    } else {
                        _tmpEmojiTag = _cursor.getString(_cursorIndexOfEmojiTag)
                    }
                    _item_1.emojiTag = _tmpEmojiTag!!
                    val _tmpDisplayOrder: Int
                    _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder)
                    _item_1.displayOrder = _tmpDisplayOrder
                    // Reactions are not merged: each returned row adds one element.
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Writes all 13 columns with INSERT OR REPLACE. Bind indexes 1 to 13 follow the column list,
     * so adding a column means changing the SQL, the placeholder count and bind() together.
     */
    class MessageInsertAdapter(
        db: RoomDatabase,
    ) : EntityInsertionAdapter<Any>(db) {
        public override fun createQuery(): String {
            val _query: String = "INSERT OR REPLACE INTO `t_firestorechat_messages` (`uuid`,`rid`,`cid`,`type`,`text`,`relation_id`,`message_args`,`message_args_cids`,`my_cid`,`sub_type`,`created_at_ns`,`updated_at_ns`,`reaction_updated_at_ns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
            return _query
        }

        public override fun bind(statement: SupportSQLiteStatement, `value`: Any) {
            // The cast throws ClassCastException for any value that is not a
            // FirestoreChatMessageDto, even though the adapter is typed on Any.
            val _value: FirestoreChatMessageDto = `value` as FirestoreChatMessageDto
            var _argIndex: Int = 1
            val _tmpUuid: String? = _value.uuid
            if (_tmpUuid == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpUuid)
            }
            _argIndex = 2
            val _tmpRid: String? = _value.rid
            if (_tmpRid == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpRid)
            }
            _argIndex = 3
            val _tmpCid: String? = _value.cid
            if (_tmpCid == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpCid)
            }
            _argIndex = 4
            val _tmpType: String? = _value.type
            if (_tmpType == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpType)
            }
            _argIndex = 5
            val _tmpText: String? = _value.text
            if (_tmpText == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpText)
            }
            _argIndex = 6
            val _tmpRelationID: String? = _value.relationID
            if (_tmpRelationID == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpRelationID)
            }
            _argIndex = 7
            val _tmpMessageArgs: String? = _value.messageArgs
            if (_tmpMessageArgs == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpMessageArgs)
            }
            _argIndex = 8
            val _tmpMessageArgsCids: String? = _value.messageArgsCids
            if (_tmpMessageArgsCids == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpMessageArgsCids)
            }
            _argIndex = 9
            val _tmpMyCID: String? = _value.myCID
            if (_tmpMyCID == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpMyCID)
            }
            _argIndex = 10
            val _tmpSubType: String? = _value.subType
            if (_tmpSubType == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpSubType)
            }
            _argIndex = 11
            // Placeholders 11 to 13 take the three timestamps, and a timestamp that was never set
            // is stored as 0.
            statement.bindLong(_argIndex, _value.createdAtNS)
            _argIndex = 12
            statement.bindLong(_argIndex, _value.updatedAtNS)
            _argIndex = 13
            statement.bindLong(_argIndex, _value.reactionUpdatedAtNS)
        }
    }

    /**
     * Deletes by the composite primary key. bind() binds my_cid, rid and uuid in that order to match
     * the WHERE, and a null in any of them matches no row.
     */
    class MessageDeleteAdapter(
        db: RoomDatabase,
    ) : EntityDeletionOrUpdateAdapter<Any>(db) {
        public override fun createQuery(): String {
            val _query: String = "DELETE FROM `t_firestorechat_messages` WHERE `my_cid` = ? AND `rid` = ? AND `uuid` = ?"
            return _query
        }

        public override fun bind(statement: SupportSQLiteStatement, `value`: Any) {
            val _value: FirestoreChatMessageDto = `value` as FirestoreChatMessageDto
            var _argIndex: Int = 1
            val _tmpMyCID: String? = _value.myCID
            if (_tmpMyCID == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpMyCID)
            }
            _argIndex = 2
            val _tmpRid: String? = _value.rid
            if (_tmpRid == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpRid)
            }
            _argIndex = 3
            val _tmpUuid: String? = _value.uuid
            if (_tmpUuid == null) {
                statement.bindNull(_argIndex)
            } else {
                statement.bindString(_argIndex, _tmpUuid)
            }
        }
    }
}
