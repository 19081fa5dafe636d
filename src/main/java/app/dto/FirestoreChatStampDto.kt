/*
 * Holds a stamp's key, display order and count, all defaulting to zero.
 */
package app.dto

data class FirestoreChatStampDto(
    var key: Int = 0,
    var displayOrder: Int = 0,
    var count: Int = 0
)
