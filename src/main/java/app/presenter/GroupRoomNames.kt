package app.presenter

import app.dto.FirestoreChatRoomDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil

// The group's title as the group settings presenter reads it.
val FirestoreChatRoomDto.title: String
    get() = groupName

// The owner's name for a group without a title. The room document holds only the owner's id, so
// the signed-in character's name is shown when it owns the group, else the owner's id.
val FirestoreChatRoomDto.ownerName: String
    get() = if (groupIconCID == SightApplication.instance.getMyCharacterId())
        SettingUtil.getAppCharacter()?.character?.name ?: groupIconCID else groupIconCID
