/*
 * Expands one chat room's member id list into one member DTO per id, each stamped with the room
 * and the current user's id.
 */
package com.quanefen.sight.dto.response

import app.dto.FirestoreChatMemberDto

import com.quanefen.sight.SightApplication

data class FirestoreChatMembersResponse(
    var fcid: String = "",
    var name: String = "",
    var memberCids: ArrayList<String> = arrayListOf(),
) {
    fun toDtos(rid: String): List<FirestoreChatMemberDto> {
        return memberCids.map {
            val dto = FirestoreChatMemberDto()
            // Fetched per member; an empty memberCids gives an empty list.
            val myCid: String = SightApplication.instance.getMyCharacterId()
            dto.myCID = myCid
            dto.rid = rid
            dto.cid = it
            // Relation key is the own character id followed by the room id
            dto.relationID = dto.myCID + rid
            dto
        }
    }
}
