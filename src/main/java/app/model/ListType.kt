package app.model

/**
 * The sections of the address book; type is the section's key in the server's list (and its
 * stored sectionType).
 */
enum class ListType(val type: String) {
    FRIEND("fr"),
    LINKSHELL("ls"),
    CROSS_WORLD_LINKSHELL("cwls"),
    FREE_COMPANY("fc"),
    CHAT_CONNECTION("chatConnectionList"),
    BLACK_LIST("blackList"),
    BLOCK_LIST("blockList"),
    FAVORITE_LIST("favoriteList");

    companion object {
        /** The section for a stored type; null for an unknown one. */
        @JvmStatic
        fun fromType(type: String?): ListType? = values().firstOrNull { it.type == type }
    }
}
