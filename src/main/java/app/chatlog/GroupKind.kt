package app.chatlog

/**
 * How a schedule is shared when it is saved, by its share type (GroupInfo.kind): Party (a talk,
 * type 4) and Pvp (type 5) make a new room with the invitees (a tell for one, a party for several),
 * Private posts to an existing chat room; None shares nowhere.
 */
enum class GroupKind(val code: Int) {
    None(0),
    Party(ShareTargetType.FRIEND.code),
    Pvp(ShareTargetType.FREE_COMPANY.code),
    Private(ShareTargetType.MESSENGER.code);

    companion object {
        @JvmStatic
        fun fromValue(code: Int): GroupKind = values().firstOrNull { it.code == code } ?: None
    }
}
