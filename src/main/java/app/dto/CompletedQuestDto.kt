/*
 * Pairs a cid with an integer quest value, defaulting to empty and zero.
 */
package app.dto

data class CompletedQuestDto(
    var cid: String = "",
    var quest: Int = 0
)
