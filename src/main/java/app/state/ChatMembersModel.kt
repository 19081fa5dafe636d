package app.state

// One local room store for every importer.
typealias ChatMembersModel = app.chatroom.ChatMembersModel
