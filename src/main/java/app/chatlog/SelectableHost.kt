package app.chatlog

import java.io.Serializable

/**
 * A chat room a schedule is shared to: its id, the position of the selected members in it (the
 * member count when some are not in the room) and how many members it has besides the user.
 */
data class SelectableHost(
    val rid: String,
    var index: Int,
    val memberCount: Int
) : Serializable {
    val id: String get() = rid
}
