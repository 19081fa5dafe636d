package app.model

/**
 * The kind of a chat room; value is the room's chatType.
 */
enum class ChatRoomType(val value: String) {
    TALK("talk"),
    GROUP("group"),
    FC_CHAT("fc_chat");

    companion object {
        /** Throws for an unknown chatType. */
        @JvmStatic
        fun fromValue(value: String): ChatRoomType =
            values().firstOrNull { it.value == value } ?: throw IllegalArgumentException(value)
    }
}
