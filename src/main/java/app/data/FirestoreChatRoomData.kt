package app.data

import app.dto.ChatRoomLocalValueDto
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatRoomDto

data class FirestoreChatRoomData(
    var room:FirestoreChatRoomDto = FirestoreChatRoomDto(),
    var currentMessage:FirestoreChatMessageData? =null,
    var members:List<FirestoreChatMemberDto> =listOf(),
    var localValue:ChatRoomLocalValueDto? = null
){
    /**
     * The later of lastCreatedAtNs and room.joinedAtNS, e.g. 100 and 150 give 150. Falls back to
     * joinedAtNS when there is no localValue or lastCreatedAtNs is 0 or below.
     */
    val localTimeMillis:Long
        get() {
            return localValue?.let {
                if(it.lastCreatedAtNs > 0L){
                    room.joinedAtNS.takeIf { itValue ->
                        it.lastCreatedAtNs < itValue



                    } ?: it.lastCreatedAtNs
                }else{

                    room.joinedAtNS
                }

            }?: room.joinedAtNS

        }
}
