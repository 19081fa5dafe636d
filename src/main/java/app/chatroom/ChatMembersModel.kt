package app.chatroom

import app.data.FirestoreChatRoomData
import app.db.SightDatabaseProvider
import app.dto.FirestoreChatRoomDto
import app.dto.FirestoreChatRoomLocalValueDto
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.gson.Gson
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse

/**
 * The local copy of the chat rooms of the current character: the room documents by room id, with
 * the latest message and the members read from Room (t_firestorechat_messages, the member table).
 */
class ChatMembersModel {

    private var database: SupportSQLiteDatabase? = null

    // Statements run straight on the Room database.
    inner class Dao(private val db: SupportSQLiteDatabase) {
        fun execute(sql: String) = db.execSQL(sql)
    }

    fun open() {
        database = SightDatabaseProvider.getInstance().getDatabase().openHelper.writableDatabase
    }

    fun getDao(): Dao = Dao(database ?: SightDatabaseProvider.getInstance().getDatabase().openHelper.writableDatabase)

    fun findRoom(rid: String?): FirestoreChatRoomData? {
        val room = synchronized(rooms) { rooms[rid] } ?: return null
        return roomItem(room)
    }

    fun findChatRoom(rid: String?): FirestoreChatRoomData? = findRoom(rid)

    fun getRoomStore(): ChatMembersModel = this

    // Name, icon and member count edits of rooms already held.
    fun updateRooms(list: List<FirestoreChatRoomDto>) {
        saveRooms(list)
    }

    fun saveRooms(list: List<FirestoreChatRoomDto>) {
        synchronized(rooms) {
            list.forEach { rooms[it.rid] = it }
        }
    }

    fun saveRoomIds(ids: List<String>) {
        synchronized(roomIds) {
            ids.forEach { if (!roomIds.contains(it)) roomIds.add(it) }
        }
    }

    fun savePushStatus(rid: String, pushStatus: Boolean) {
        synchronized(rooms) { rooms[rid]?.pushStatus = pushStatus }
    }

    fun removeRoom(rid: String) {
        synchronized(rooms) { rooms.remove(rid) }
        synchronized(roomIds) { roomIds.remove(rid) }
    }

    /**
     * Reads the member list of each room from chatrooms/{rid} and replaces the local members of
     * that room.
     */
    fun saveMembers(rids: List<String>) {
        val firestore = FirebaseProvider.getFirestore()
        rids.forEach { rid ->
            firestore.collection("chatrooms").document(rid).get()
                .addOnSuccessListener { snapshot: DocumentSnapshot ->
                    val response = try {
                        snapshot.toObject(FirestoreChatMembersResponse::class.java)
                    } catch (e: Exception) {
                        null
                    } ?: return@addOnSuccessListener
                    val database = SightDatabaseProvider.getInstance().getDatabase()
                    val dao = database.chatMemberDao()
                    // In one transaction, so a reader never finds the room without its members.
                    database.runInTransaction {
                        dao.deleteByRidAndMyCid(rid, SightApplication.instance.getMyCharacterId())
                        dao.insertAll(response.toDtos(rid))
                    }
                }
        }
    }

    // Drops the held rooms and the local members.
    fun clearCache() {
        synchronized(rooms) { rooms.clear() }
        synchronized(roomIds) { roomIds.clear() }
        SightDatabaseProvider.getInstance().getDatabase().chatMemberDao().deleteAll()
    }

    // The stored room of a room id, as the group settings screen asks for it.
    fun parse(rid: String?): FirestoreChatRoomData? = findRoom(rid)

    companion object {
        // Empties the local member table of every character.
        @JvmStatic
        fun clearQuery(): String = "DELETE FROM t_firestorechat_members"

        private const val UNREAD_LIMIT = 999

        private val rooms = HashMap<String?, FirestoreChatRoomDto>()
        private val roomIds = ArrayList<String>()

        /** The held rooms of the given ids, in that order; unknown ids are skipped. */
        @JvmStatic
        fun getRoomItems(ids: List<String>): List<FirestoreChatRoomData> {
            val held = synchronized(rooms) { ids.mapNotNull { rooms[it] } }
            return held.map { roomItem(it) }
        }

        @JvmStatic
        fun getRoomIds(): List<String> = synchronized(roomIds) { ArrayList(roomIds) }

        private fun roomItem(room: FirestoreChatRoomDto): FirestoreChatRoomData {
            val myCid = SightApplication.instance.getMyCharacterId()
            val database = SightDatabaseProvider.getInstance().getDatabase()
            val latest = database.messageDao().getMessagesOrdered(1, 0L, room.rid, myCid, "DESC").firstOrNull()
            val members = database.chatMemberDao().getMembersByRidAndMyCid(room.rid, myCid)
            // Messages after the room was last read, other than the character's own.
            val unread = database.messageDao().getMessagesAfter(room.lastReadAtNS, room.rid, myCid, 0L, UNREAD_LIMIT)
                .count { it.message.cid != myCid }
            val localValue = FirestoreChatRoomLocalValueDto(
                rid = room.rid,
                relationID = room.relationID,
                myCID = myCid,
                unreadCount = unread,
                lastCreatedAtNS = latest?.message?.createdAtNS ?: 0L
            )
            // A copy of the held room: one changed by its reader reaches the store only through
            // updateRooms, and the room list's rows keep what they were drawn from.
            val copy = Gson().let { it.fromJson(it.toJson(room), FirestoreChatRoomDto::class.java) }
            return FirestoreChatRoomData(copy, latest, members, localValue)
        }
    }
}
