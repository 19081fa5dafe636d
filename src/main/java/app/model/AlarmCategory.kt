package app.model

import java.io.Serializable

/**
 * An Eorzea alarm category of sight.sqlite: tag, id (key) and image.
 */
data class AlarmCategory(
    val tag: String,
    val id: Int,
    val image: String
) : Serializable {
    /** The theme attribute of the category's icon. */
    val iconAttr: String get() = image

    /** The string key of the category's name. */
    val labelKey: String get() = tag
}
