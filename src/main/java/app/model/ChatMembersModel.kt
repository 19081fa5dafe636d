package app.model

// One local room store for every importer.
typealias ChatMembersModel = app.chatroom.ChatMembersModel
