package app.chatlog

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
}
