package app.chat.model

/**
 * The type of a chat room message (FirestoreChatMessageDto.type). Callers branch on the ordinal:
 * 0 is a text message, 1 a stamp, 5 a quote.
 */
enum class ChatGroupType(val value: String) {
    MESSAGE("message"),
    STAMP("stamp"),
    GROUP_LOG("group_log"),
    DELETED_OWNER("deleted_owner"),
    DELETED_ADMIN("deleted_admin"),
    QUOTE("quote"),
    INVALID("invalid"),
    INFORMATION("information"),
    DATELINE("dateline");

    object Lookup {
        // An unknown type reads as a plain message.
        @JvmStatic
        fun find(value: String?): ChatGroupType = values().firstOrNull { it.value == value } ?: MESSAGE
    }

    companion object {
        // Reached as ChatGroupType.ChatGroupTypeLookup, through the aliases too.
        val ChatGroupTypeLookup get() = Lookup

        // A text message, as the report screen names it.
        @JvmField
        val TEXT = MESSAGE

        // Group and FC logs (creation, members added or leaving, renames): their arguments name
        // characters.
        @JvmField
        val SYSTEM = GROUP_LOG

        // The kinds of message a character sends, as the room's message list groups them under a
        // sender's header: text, stamp, quote, and a message its owner or an admin deleted.
        @JvmField
        val ME = MESSAGE

        @JvmField
        val OTHER = STAMP

        @JvmField
        val ROOM = QUOTE

        @JvmField
        val NPCTalk = DELETED_OWNER

        @JvmField
        val Bot = DELETED_ADMIN

        @JvmStatic
        fun fromType(value: String?): ChatGroupType = Lookup.find(value)

        @JvmStatic
        fun fromValue(value: String?): ChatGroupType = Lookup.find(value)
    }
}
