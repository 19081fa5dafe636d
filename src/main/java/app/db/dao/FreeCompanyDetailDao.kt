/*
 * Reads, inserts and deletes rows of the t_fc_details table through Room's low-level helpers and
 * maps each row to an FcDetailDto. The three finders bind their arguments to a pooled
 * RoomSQLiteQuery, run it inside a transaction and copy each column into a new DTO by column name.
 * The two deletes reuse compiled statements held in fields built once per DAO, and insertAll
 * writes a whole list through an INSERT OR REPLACE adapter. Every method first asserts that it is
 * not inside a suspending transaction, then opens its own transaction, marks it successful only
 * after the work completes, and ends it in a finally block.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.DBUtil
import androidx.room.util.CursorUtil

import androidx.room.EntityInsertionAdapter
import android.database.Cursor
import app.dto.FcDetailDto

/**
 * All three helper fields share the constructor's database, so one DAO instance must only be used
 * with the database it was built for.
 */
class FreeCompanyDetailDao(
    val database: RoomDatabase
): FcRepository {
    /**
     * Writes rows with INSERT OR REPLACE, so a row that hits a uniqueness conflict on the table
     * replaces the existing one instead of failing the insert.
     */
    val insertAdapter = InsertAdapter(database)
    /**
     * Compiled delete keyed on rid and my_cid, used only by deleteByRidAndMyCid.
     */
    val deleteAdapter = DeleteAdapter(database)

    /**
     * Compiled delete keyed on fcid, used only by deleteByFcid.
     */
    val statementPool = StatementPool(database)

    /**
     * Returns the first matching row or null. When rid is null, the clause becomes rid = NULL,
     * which SQL never evaluates as true, so the call then always returns null.
     */
    override fun findByRidAndMyCid(rid: String?, myCID: String): FcDetailDto? {
        // The 2 is the number of bind arguments. The query object comes from Room's pool and is
        // returned by statement.release() in the inner finally block.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM t_fc_details WHERE rid = ? AND my_cid = ?", 2)
        if (rid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, rid)
        }
        statement.bindString(2, myCID)

        // Throws if the caller is running inside a suspending Room transaction. This blocking call
        // must not be mixed into one.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()

        val result: FcDetailDto?
        try {
            // Reading sits inside the outer try, so endTransaction() runs even when the query or the row
            // mapping throws. setTransactionSuccessful() is reached only after the DTO is fully built.
            val cursor: Cursor = DBUtil.query(database, statement, false)
            try {
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                // A missing column throws here before any row is read.
                val fcidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fcid")
                val ridIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rid")
                val myCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "my_cid")
                val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                val chatRoomOperateStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_room_operate_status")
                val masterCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "master_cid")
                val lodestonePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lodestone_path")
                val crestBasePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_base_path")
                val crestFramePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_frame_path")
                val crestSymbolPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_symbol_path")

                // Only the first row is used. If several rows share rid and my_cid, the rest are
                // ignored, and an empty result gives null.
                result = if (cursor.moveToFirst()) {
                    FcDetailDto().apply {
                        fcid = cursor.getString(fcidIndex)
                        this.rid = cursor.getString(ridIndex)
                        this.myCID = cursor.getString(myCidIndex)
                        name = cursor.getString(nameIndex)
                        chatRoomOperateStatus = cursor.getString(chatRoomOperateStatusIndex)
                        masterCID = cursor.getString(masterCidIndex)
                        lodestonePath = cursor.getString(lodestonePathIndex)
                        crestBasePath = cursor.getString(crestBasePathIndex)
                        crestFramePath = cursor.getString(crestFramePathIndex)
                        crestSymbolPath = cursor.getString(crestSymbolPathIndex)
                    }
                } else {
                    null
                }
                // Marks the transaction for commit only after the DTO, or null, has been fully
                // produced. An exception above leaves it unmarked, so endTransaction rolls back.
                database.setTransactionSuccessful()
            } finally {
                // The cursor is closed before its query object goes back to the pool, so the
                // pooled query is never reused while the cursor is still open.
                cursor.close()
                statement.release()
            }
        } finally {
            database.endTransaction()
        }
        return result
    }

    /**
     * Deletes every row whose fcid matches. A fcid with no rows is not an error.
     */
    override fun deleteByFcid(fcid: String) {
        database.assertNotSuspendingTransaction()

        // The statement comes from statementPool and must always be handed back through
        // statementPool.release. The finally block does this even when the delete throws.
        val statement = statementPool.acquire().apply {
            bindString(1, fcid)
        }

        database.beginTransaction()
        try {
            // The returned count of deleted rows is discarded. Zero rows and many rows are handled
            // the same way.
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // Released after endTransaction, so the shared statement is free for the next caller
            // whether the delete succeeded or threw.
            statementPool.release(statement)
        }
    }

    /**
     * The whole list is written in one transaction. If any row fails, endTransaction rolls back
     * every row already inserted. An empty list commits a transaction that changes nothing.
     */
    override fun insertAll(fcDetails: List<FcDetailDto>) {
        database.assertNotSuspendingTransaction()

        database.beginTransaction()
        try {
            // The adapter calls bind once for each element, reusing one compiled statement.
            insertAdapter.insert(fcDetails)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Never returns null. No matching rows gives an empty list.
     */
    override fun findByMyCid(myCID: String): ArrayList<FcDetailDto> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM t_fc_details WHERE my_cid = ?", 1)
        statement.bindString(1, myCID)

        database.assertNotSuspendingTransaction()
        database.beginTransaction()

        val result: ArrayList<FcDetailDto>
        try {
            val cursor: Cursor = DBUtil.query(database, statement, false)
            try {
                val fcidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fcid")
                val ridIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rid")
                val myCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "my_cid")
                val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                val chatRoomOperateStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_room_operate_status")
                val masterCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "master_cid")
                val lodestonePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lodestone_path")
                val crestBasePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_base_path")
                val crestFramePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_frame_path")
                val crestSymbolPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_symbol_path")

                // The list is presized to the row count. For example, three matching rows give
                // capacity 3 and no growth during the loop.
                result = ArrayList<FcDetailDto>(cursor.count)
                // A fresh cursor sits before row 0, so the first moveToNext lands on row 0 and the
                // loop stops after the last row.
                while (cursor.moveToNext()) {
                    FcDetailDto().apply {
                        fcid = cursor.getString(fcidIndex)
                        rid = cursor.getString(ridIndex)
                        this.myCID = cursor.getString(myCidIndex)
                        name = cursor.getString(nameIndex)
                        chatRoomOperateStatus = cursor.getString(chatRoomOperateStatusIndex)
                        masterCID = cursor.getString(masterCidIndex)
                        lodestonePath = cursor.getString(lodestonePathIndex)
                        crestBasePath = cursor.getString(crestBasePathIndex)
                        crestFramePath = cursor.getString(crestFramePathIndex)
                        crestSymbolPath = cursor.getString(crestSymbolPathIndex)
                    }.let { result.add(it) }
                }
                database.setTransactionSuccessful()
            } finally {
                cursor.close()
                statement.release()
            }
        } finally {
            database.endTransaction()
        }
        return result
    }

    /**
     * The bind positions follow DeleteAdapter's query: 1 is rid and 2 is my_cid. Swapping them
     * would delete the wrong rows or none.
     */
    override fun deleteByRidAndMyCid(rid: String, myCID: String) {
        database.assertNotSuspendingTransaction()

        val statement = deleteAdapter.acquire().apply {
            bindString(1, rid)
            bindString(2, myCID)
        }

        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // Returning the statement in the finally block keeps it from being held after a failed
            // delete.
            deleteAdapter.release(statement)
        }
    }

    /**
     * Same flow as findByRidAndMyCid, but both arguments are non-null, so a row can match on
     * either key.
     */
    override fun findByFcidAndMyCid(fcid: String, myCID: String): FcDetailDto? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM t_fc_details WHERE fcid = ? AND my_cid = ?", 2)
        statement.bindString(1, fcid)
        statement.bindString(2, myCID)

        database.assertNotSuspendingTransaction()
        database.beginTransaction()

        val result: FcDetailDto?
        try {
            val cursor: Cursor = DBUtil.query(database, statement, false)
            try {
                val fcidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fcid")
                val ridIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rid")
                val myCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "my_cid")
                val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
                val chatRoomOperateStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chat_room_operate_status")
                val masterCidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "master_cid")
                val lodestonePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lodestone_path")
                val crestBasePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_base_path")
                val crestFramePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_frame_path")
                val crestSymbolPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crest_symbol_path")

                // Only the first row is used, so duplicates of fcid and my_cid collapse to a
                // single DTO.
                result = if (cursor.moveToFirst()) {
                    FcDetailDto().apply {
                        this.fcid = cursor.getString(fcidIndex)
                        rid = cursor.getString(ridIndex)
                        this.myCID = cursor.getString(myCidIndex)
                        name = cursor.getString(nameIndex)
                        chatRoomOperateStatus = cursor.getString(chatRoomOperateStatusIndex)
                        masterCID = cursor.getString(masterCidIndex)
                        lodestonePath = cursor.getString(lodestonePathIndex)
                        crestBasePath = cursor.getString(crestBasePathIndex)
                        crestFramePath = cursor.getString(crestFramePathIndex)
                        crestSymbolPath = cursor.getString(crestSymbolPathIndex)
                    }
                } else {
                    null
                }
                database.setTransactionSuccessful()
            } finally {
                cursor.close()
                statement.release()
            }
        } finally {
            database.endTransaction()
        }
        return result
    }

    /**
     * The adapter is typed as Any, so bind casts each element. Passing anything other than
     * FcDetailDto throws ClassCastException partway through insertAll, which rolls back the batch.
     */
    class InsertAdapter(database: RoomDatabase):
        EntityInsertionAdapter<Any>(database) {
        override fun createQuery(): String {
            // Ten columns match ten placeholders. The column list must stay in step with the bind
            // positions below.
            return "INSERT OR REPLACE INTO `t_fc_details` (`fcid`,`rid`,`my_cid`,`name`,`chat_room_operate_status`,`master_cid`,`lodestone_path`,`crest_base_path`,`crest_frame_path`,`crest_symbol_path`) VALUES (?,?,?,?,?,?,?,?,?,?)"
        }

        /**
         * Bind positions 1 to 10 follow the column order in createQuery(). Reordering or adding a column
         * there requires renumbering every bind below.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: Any) {
            // Each property is read into a local before the null check, so the value tested is the
            // same value bound.
            val detail = entity as FcDetailDto
            val fcid = detail.fcid
            if (fcid == null) statement.bindNull(1) else statement.bindString(1, fcid)
            val rid = detail.rid
            if (rid == null) statement.bindNull(2) else statement.bindString(2, rid)
            val myCID = detail.myCID
            if (myCID == null) statement.bindNull(3) else statement.bindString(3, myCID)
            val name = detail.name
            if (name == null) statement.bindNull(4) else statement.bindString(4, name)
            val chatRoomOperateStatus = detail.chatRoomOperateStatus
            if (chatRoomOperateStatus == null) statement.bindNull(5) else statement.bindString(5, chatRoomOperateStatus)
            val masterCID = detail.masterCID
            if (masterCID == null) statement.bindNull(6) else statement.bindString(6, masterCID)
            val lodestonePath = detail.lodestonePath
            if (lodestonePath == null) statement.bindNull(7) else statement.bindString(7, lodestonePath)
            val crestBasePath = detail.crestBasePath
            if (crestBasePath == null) statement.bindNull(8) else statement.bindString(8, crestBasePath)
            val crestFramePath = detail.crestFramePath
            if (crestFramePath == null) statement.bindNull(9) else statement.bindString(9, crestFramePath)
            val crestSymbolPath = detail.crestSymbolPath
            if (crestSymbolPath == null) statement.bindNull(10) else statement.bindString(10, crestSymbolPath)
        }
    }

    /**
     * SharedSQLiteStatement compiles the query once and hands out the same statement. Each acquire
     * must be paired with a release, as deleteByRidAndMyCid does.
     */
    class DeleteAdapter(database: RoomDatabase) : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "DELETE FROM t_fc_details WHERE rid = ? AND my_cid = ?"
    }

    /**
     * Same acquire and release contract as DeleteAdapter, with a single bind position for fcid.
     */
    class StatementPool(database: RoomDatabase) : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "DELETE FROM t_fc_details WHERE fcid = ?"
    }
}
