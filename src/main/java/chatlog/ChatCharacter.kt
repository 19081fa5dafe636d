package chatlog

import app.dto2.GroupSettings

/** A character whose portrait serves as a group room's icon. */
data class ChatCharacter(val cid: String, val name: String, val portrait: String) : IconItem {
    override fun toSettings(): GroupSettings = GroupSettings(cid, 0)
}
