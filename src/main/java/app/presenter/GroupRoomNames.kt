package app.presenter

import app.dto.FirestoreChatRoomDto

// The group's title as the group settings presenter reads it.
val FirestoreChatRoomDto.title: String
    get() = groupName
