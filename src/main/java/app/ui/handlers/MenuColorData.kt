/*
 * Pairs a color string with its name tag as an immutable value.
 */
package app.ui.handlers

data class MenuColorData(
    val color: String,
    val colorNameTag: String
)
