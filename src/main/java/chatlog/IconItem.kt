package chatlog

import app.dto2.GroupSettings
import java.io.Serializable

/** An icon a group room can take: a character's portrait or a messenger icon. */
interface IconItem : Serializable {
    // The room's icon setting when this icon is chosen.
    fun toSettings(): GroupSettings
}
