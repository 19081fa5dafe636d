package app.chat.ui

import app.message.Message

/**
 * A chat message row whose text can be folded: a tap flips [expanded] and tells [host], which
 * keeps the unfolded rows by [entryKey] so they stay open across reloads.
 */
class ChatMessageRow(val host: Host, val entryKey: String, val entry: Message) {
    interface Host {
        fun onExpandToggled(key: String, entry: Message)
    }

    var expanded = false
}
