package app.model

import java.io.Serializable

/**
 * A schedule category of sight.sqlite: tag, id (key) and image.
 */
data class ScheduleCategory(
    val tag: String,
    val id: Int,
    val image: String
) : Serializable
