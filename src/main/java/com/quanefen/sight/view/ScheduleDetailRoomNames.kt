package com.quanefen.sight.view

import app.dto.FirestoreChatRoomDto
import app.model.ChatRoomType

// A chat room's fields under the names the schedule detail screen's share row reads them by.

internal val FirestoreChatRoomDto.roomType: ChatRoomType get() = getChatType()

internal val FirestoreChatRoomDto.partnerCid: String get() = talkMemberCID

internal val FirestoreChatRoomDto.iconId: Int get() = groupIconNo

/** The character whose face stands for a group without an icon. */
internal val FirestoreChatRoomDto.ownerCid: String get() = groupIconCID

internal val FirestoreChatRoomDto.name: String get() = groupName

internal val FirestoreChatRoomDto.memberCount: Int get() = groupMemberCounts
