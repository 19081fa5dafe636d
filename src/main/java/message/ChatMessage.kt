package message

/** A chat message as the free company room names it. */
typealias ChatMessage = app.message.Message
