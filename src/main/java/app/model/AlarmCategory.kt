package app.model

import java.io.Serializable

/**
 * An Eorzea alarm category of sight.sqlite: tag, id (key) and image.
 */
data class AlarmCategory(
    val tag: String,
    val id: Int,
    val image: String
) : Serializable
