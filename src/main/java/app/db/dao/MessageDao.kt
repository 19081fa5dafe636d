/*
 * Declares the Room queries on t_firestorechat_messages, and MessageDaoImpl runs each one with the
 * same SQL. Every read filters by my_cid. deleteByCid and updateRelation match on cid alone, so
 * they touch rows under every my_cid value. Reads that return FirestoreChatMessageData are marked
 * as transactions, so a message row and the reactions loaded for it come from one database state.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.data.FirestoreChatMessageData
import app.dto.FirestoreChatMessageDto

@Dao
interface MessageDao {

    /**
     * REPLACE works on the (my_cid, rid, uuid) primary key of FirestoreChatMessageDto. An incoming
     * row with the same triple overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messages: ArrayList<FirestoreChatMessageDto>)

    @Query("DELETE FROM t_firestorechat_messages WHERE cid = :cid")
    fun deleteByCid(cid: String)

    // ALL DATA WILL REMOVE
    @Query("DELETE FROM t_firestorechat_messages")
    fun deleteAll()

    /**
     * Stamps whole seconds scaled to nanoseconds. At 1,234 seconds past the epoch, the column
     * becomes 1,234,000,000,000.
     */
    @Query("UPDATE t_firestorechat_messages SET reaction_updated_at_ns = CAST(strftime('%s', 'now') AS INTEGER) * 1000000000 WHERE cid = :cid AND my_cid = :myCid")
    fun updateReactions(cid: String, myCid: String)

    @Query("UPDATE t_firestorechat_messages SET relation_id = :relationId WHERE cid = :cid")
    fun updateRelation(relationId: String?, cid: String)

    @Transaction
    @Query("SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= 0 AND my_cid = :myCid")
    fun getMessagesSince(myCid: String): ArrayList<FirestoreChatMessageData>

    @Transaction
    @Query("SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= :since AND created_at_ns > :after AND rid = :rid AND my_cid = :myCid ORDER BY created_at_ns DESC LIMIT :limit")
    fun getMessagesAfter(after: Long, rid: String?, myCid: String, since: Long, limit: Int): ArrayList<FirestoreChatMessageData>

    @Transaction
    @Query("SELECT * FROM t_firestorechat_messages WHERE uuid = :uuid AND created_at_ns >= :since AND my_cid = :myCid LIMIT 1")
    fun getMessageByUuid(since: Long, uuid: String?, myCid: String): FirestoreChatMessageData?

    @Transaction
    @Query("SELECT * FROM t_firestorechat_messages WHERE created_at_ns >= :since AND created_at_ns <= :until AND rid = :rid AND my_cid = :myCid ORDER BY created_at_ns")
    fun getMessagesBetween(since: Long, until: Long, rid: String, myCid: String): ArrayList<FirestoreChatMessageData>

    /**
     * Only the exact strings 'ASC' and 'DESC' order the rows. Any other value, or null, leaves
     * both CASE terms NULL, and the order is then unspecified.
     */
    @Transaction
    @Query("SELECT * FROM t_firestorechat_messages WHERE rid = :rid AND created_at_ns >= :since AND my_cid = :myCid ORDER BY CASE WHEN :order = 'ASC' THEN created_at_ns END ASC, CASE WHEN :order = 'DESC' THEN created_at_ns END DESC LIMIT :limit")
    fun getMessagesOrdered(limit: Int, since: Long, rid: String?, myCid: String, order: String?): ArrayList<FirestoreChatMessageData>
}
