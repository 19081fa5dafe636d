package app.chatlog

/** The character icon (cid, name, face) the group settings screen hands to the icon picker. */
typealias ChatGroupIconParam = chatlog.ChatCharacter
