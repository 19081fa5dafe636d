package app.chatlog

/**
 * How a schedule is shared when it is saved, by its share type (GroupInfo.kind): Party and Pvp make
 * a new room with the invitees (a tell for one, a party for several), Private posts to an existing
 * chat room; None shares nowhere.
 */
enum class GroupKind(val code: Int) {
    None(0),
    Party(ShareTargetType.PARTY.code),
    Pvp(ShareTargetType.FREE_COMPANY.code),
    Private(ShareTargetType.MESSENGER.code);

    companion object {
        @JvmStatic
        fun fromValue(code: Int): GroupKind = values().firstOrNull { it.code == code } ?: None
    }
}
