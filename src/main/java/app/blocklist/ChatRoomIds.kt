package app.blocklist

import app.dto.FirestoreChatRoomDto

// The room's id, as the member fetch (fetchAllChatRoomMember) reads it.
internal val FirestoreChatRoomDto.id: String
    get() = rid
