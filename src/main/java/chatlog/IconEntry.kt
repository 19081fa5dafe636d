package chatlog

import app.dto2.GroupSettings
import app.model.MessengerIcon

/** A messenger icon of sight.sqlite offered as a group room's icon. */
class IconEntry(val icon: MessengerIcon) : IconItem {
    override fun toSettings(): GroupSettings = GroupSettings("", icon.id)
}
