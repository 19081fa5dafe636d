package app.dto2

import java.io.Serializable

/**
 * A group chat's icon: a character's portrait (cid) or, when cid is empty, preset icon number.
 */
data class GroupSettings(val cid: String, val number: Int) : Serializable {
    // The icon number, as the room header reads it.
    val no: Int
        get() = number
}
