package app.db.dao

// One local room store for every importer.
typealias ChatMembersModel = app.chatroom.ChatMembersModel
