package app.quanefen.listener

/** The activity result handler under the name the market listing screen uses. */
typealias ActivityCallback = EventDispatcher
