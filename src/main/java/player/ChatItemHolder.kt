package player

/** The ringing alarm's holder, under the package the alarm action receiver names. */
typealias ChatItemHolder = app.player.ChatItemHolder
