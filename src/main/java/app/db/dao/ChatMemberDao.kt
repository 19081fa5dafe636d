/*
 * Stored chat room members, scoped by room id (rid) and the viewing character's cid. A room's
 * members can be removed all at once, per viewer, or one member at a time.
 */
package app.db.dao

import app.dto.FirestoreChatMemberDto

interface ChatMemberDao {
    fun getMembersByRidAndMyCid(rid: String?, myCid: String): ArrayList<FirestoreChatMemberDto>
    fun deleteByRid(rid: String)
    fun deleteAll()
    fun insertAll(list: List<FirestoreChatMemberDto>)
    fun deleteByRidAndMyCid(rid: String?, myCid: String)
    fun deleteMember(rid: String, myCID: String, cID: String)
}
