package cache

/** The shared game data cache under the name the market search screen uses. */
typealias GameDataCache = app.state.StorageManager
