package app.dto2

import java.io.Serializable

/**
 * The name and icon chosen for a group chat room, and the number of members added.
 */
data class ChatRoomInfo(
    val name: String,
    val icon: GroupSettings,
    val memberCount: Int
) : Serializable
