package app.chatgroup

// The chat message types, one enum for every importer.
typealias ChatGroupType = app.chat.model.ChatGroupType
