package repository

// The FC room screen looks its room up in the local room store.
typealias ChatRoomRepository = app.chatroom.ChatMembersModel
