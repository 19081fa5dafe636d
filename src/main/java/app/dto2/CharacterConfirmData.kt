package app.dto2

import java.io.Serializable

/**
 * The characters the signed-in account can use, by group, and the Lodestone link template.
 */
data class CharacterConfirmData(
    val lodestone: Lodestone?,
    val groups: List<Group>
) : Serializable {

    data class Lodestone(val lodestoneUrlTemplate: String) : Serializable

    /**
     * A group of characters; the screen pads it with null rows.
     */
    data class Group(val characters: MutableList<CharacterInfo?>) : Serializable

    /**
     * A character: name, world, data centre, portrait URL, Lodestone id (null when it has none)
     * and its id (cid) on the server.
     */
    data class CharacterInfo(
        val name: String,
        val world: String,
        val dataCenter: String?,
        val imageUrl: String,
        val lodestoneId: String?,
        val cid: String? = null
    ) : Serializable
}
