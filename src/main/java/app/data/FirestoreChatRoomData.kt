package app.data

import app.dto.FirestoreChatRoomLocalValueDto
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatRoomDto
import app.dto.FirestoreChatMessageDto

data class FirestoreChatRoomData(
    var room:FirestoreChatRoomDto = FirestoreChatRoomDto(),
    var currentMessage:FirestoreChatMessageData? =null,
    var members:List<FirestoreChatMemberDto> =listOf(),
    var localValue:FirestoreChatRoomLocalValueDto? = null
){
    // The room's latest message, as the room list reads it.
    val lastMessage: FirestoreChatMessageDto?
        get() = currentMessage?.message

    /**
     * The later of lastCreatedAtNS and room.joinedAtNS, e.g. 100 and 150 give 150. Falls back to
     * joinedAtNS when there is no localValue or lastCreatedAtNS is 0 or below.
     */
    val localTimeMillis:Long
        get() {
            return localValue?.let {
                if(it.lastCreatedAtNS > 0L){
                    room.joinedAtNS.takeIf { itValue ->
                        it.lastCreatedAtNS < itValue



                    } ?: it.lastCreatedAtNS
                }else{

                    room.joinedAtNS
                }

            }?: room.joinedAtNS

        }
}
