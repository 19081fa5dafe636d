package app.market.category

import app.dto.FirestoreChatRoomDto

// The character a room's menu is about: the partner of a talk room.
val FirestoreChatRoomDto.characterId: String
    get() = talkMemberCID
