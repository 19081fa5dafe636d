package app.chatlog

/** The callbacks of the character data requests. */
class ChatLog {
    /** Runs once a request has finished, whatever its outcome. */
    fun interface Callback : () -> Unit
}
