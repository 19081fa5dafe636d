package app.chatlog

import java.io.Serializable

/**
 * Where a schedule is shared: the share type (6 for a chat room) and, for a chat room, the room.
 */
class GroupInfo : Serializable {
    var type: Int = 0
    var host: SelectableHost? = null
}
