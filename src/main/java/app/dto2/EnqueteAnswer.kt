package app.dto2

/**
 * One row of an enquete result: the choice's position and text, its votes, whether it is the
 * character's vote and whether it has the most votes, and the icon string of its number.
 */
data class EnqueteAnswer(
    val index: Int,
    val text: String,
    val count: Int,
    val selected: Boolean,
    val isMost: Boolean,
    val iconText: Int
)
