package app.chatlog

/**
 * Where a schedule is shared (GroupInfo.type); the code equals the ordinal. A group or a single
 * user has no chat room; the others are shared to a room.
 */
enum class ShareTargetType(val code: Int) {
    NONE(0),
    GROUP(1),
    USER(2),
    PARTY(3),
    FRIEND(4),
    FREE_COMPANY(5),
    MESSENGER(6);

    companion object {
        /** An unknown code counts as NONE. */
        @JvmStatic
        fun fromValue(code: Int): ShareTargetType = values().firstOrNull { it.code == code } ?: NONE
    }
}
