package app.model

import java.io.Serializable

/**
 * A schedule category of sight.sqlite: tag, id (key) and image.
 */
data class ScheduleCategory(
    val tag: String,
    val id: Int,
    val image: String
) : Serializable {
    /** The drawable attribute named by the image column. */
    val iconKey: String get() = image
    val iconName: String get() = image
    val icon: String get() = image
    /** The string key of the category's name. */
    val nameKey: String get() = tag
}
