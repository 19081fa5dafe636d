package app.ui.adapter

/** The adapters' shared click listener, ClickHandler, under the name the level filter uses. */
typealias AdapterClickDispatcher = ClickHandler
