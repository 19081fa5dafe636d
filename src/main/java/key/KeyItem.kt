package key

/** An item of the keyword search results (one Item row of the game data). */
typealias KeyItem = app.key.ItemInfo
