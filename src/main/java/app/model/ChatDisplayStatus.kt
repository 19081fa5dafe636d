package app.model

/**
 * How a chat room shows in the room list; value is the room's displayStatus.
 */
enum class ChatDisplayStatus(val value: String) {
    NONE("none"),
    PINNED("pinned"),
    HIDE("hidden")
}
