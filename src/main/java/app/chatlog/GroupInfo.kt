package app.chatlog

import app.dto2.ChatRoomInfo
import app.dto2.TalkInfo
import java.io.Serializable

/**
 * Where a schedule is shared: the share type (6 for a chat room) and, for a chat room, the room;
 * for a talk (types 4 and 5), the talk.
 */
class GroupInfo : Serializable {
    var type: Int = 0
    var host: SelectableHost? = null
    var chatRoom: TalkInfo? = null

    /** The share type as the schedule save reads it (see GroupKind). */
    val kind: Int get() = type

    /** The chat room shared to, for a Private share. */
    val member: SelectableHost? get() = host

    /** The room a Party or Pvp share makes: its name, the partner it is made with, its size. */
    val party: PartyRoom? get() = chatRoom?.let { PartyRoom(it.name, it.member.cid, it.memberCount) }

    class PartyRoom(val name: String, val settings: String, val count: Int)

    /** The new group room (name, icon) a share of the new-group type makes. */
    var chatRoomInfo: ChatRoomInfo? = null

    /** The group settings screen's result, as the share option screen stores it. */
    var option: ChatRoomInfo?
        get() = chatRoomInfo
        set(value) {
            chatRoomInfo = value
        }

    var resultCode: Int
        get() = type
        set(value) {
            type = value
        }
}
