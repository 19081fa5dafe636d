package app.dto2

import java.io.Serializable

/**
 * The signed-in character's world status as kept in t_character_world: name, level, home and
 * current world, and whether the bag must be fetched again (bagFlag). errorCode is the error the
 * server reports for the character's world (0 for none); it is not stored.
 */
data class AccountInfo(
    val characterId: String,
    val characterName: String,
    val level: Int,
    val worldName: String,
    val homeWorld: String?,
    val currentWorld: String?,
    val bagFlag: Boolean,
    /** Non-zero when the server reports an error define for this status instead (0 otherwise). */
    val errorCode: Int = 0
) : Serializable {
    /** The world an own item's market data is asked for. */
    val world: String
        get() = worldName

    val itemQueryKey: String
        get() = worldName

    /** The world a catalog item's market data is asked for: where the character is now. */
    val catalogQueryKey: String?
        get() = currentWorld
}
