/*
 * Mutable holder of four String fields, each defaulting to empty, with value-based equality.
 */
package app.dto

data class FirestoreChatMemberDto(
    var rid: String = "",
    var relationID: String = "",
    var myCID: String = "",
    var cid: String = ""
)
