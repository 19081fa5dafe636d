package app.data

import app.dto.FirestoreChatRoomLocalValueDto
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatRoomDto
import app.dto.FirestoreChatMessageDto
import app.model.ChatDisplayStatus

data class FirestoreChatRoomData(
    var room:FirestoreChatRoomDto = FirestoreChatRoomDto(),
    var currentMessage:FirestoreChatMessageData? =null,
    var members:List<FirestoreChatMemberDto> =listOf(),
    var localValue:FirestoreChatRoomLocalValueDto? = null
){
    // Where the room list puts the room: its display status, and the time of its latest unread
    // message (0 when all is read), which lists it above the sections even when hidden.
    data class SectionData(val displayStatus: ChatDisplayStatus, val sortTime: Long)

    val sectionData: SectionData
        get() = SectionData(
            ChatDisplayStatus.values().firstOrNull { it.value == room.displayStatus } ?: ChatDisplayStatus.NONE,
            localValue?.takeIf { it.unreadCount > 0 }?.lastCreatedAtNS ?: 0L
        )

    // The room document, as the schedule share screens name it.
    val info: FirestoreChatRoomDto
        get() = room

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
