/*
 * Holds a chat room's unread count and latest timestamps; every field defaults to empty or zero.
 */
package app.dto

data class FirestoreChatRoomLocalValueDto (
    var rid: String = "",
    var relationID: String = "",
    var myCID: String = "",
    var unreadCount: Int = 0,
    var lastCreatedAtNS: Long = 0L,
    var lastReactionAtNS: Long = 0L,
    var lastUpdatedAtNS: Long = 0L
)
