package app.chatlog

/** One group row of a group list. */
class GroupEntry(val groupId: String)
