package app.dto

/**
 * Same no-argument mapping shape as the member DTO; absent string fields stay empty and absent
 * timestamps stay zero.
 */
data class FirestoreChatMessageDto(
    var uuid: String = "",
    var rid: String = "",
    var cid: String = "",
    var type: String = "",
    var text: String = "",
    var relationID: String = "",
    var messageArgs: String = "",
    var messageArgsCids: String = "",
    var myCID: String = "",
    var subType: String = "",
    var createdAtNS: Long = 0L,
    var updatedAtNS: Long = 0L,
    var reactionUpdatedAtNS: Long = 0L
)
