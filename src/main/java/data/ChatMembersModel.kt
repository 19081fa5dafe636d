package data

/** A chat room with its members, as the share option screen lists the user's rooms. */
typealias ChatMembersModel = app.data.FirestoreChatRoomData
