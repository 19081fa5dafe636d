package app.ui.handlers

/**
 * Pairs a color with the tag naming it.
 */
data class TextColorData(
    val color: String,
    val colorNameTag: String
)
