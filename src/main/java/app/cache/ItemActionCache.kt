package app.cache

/**
 * The game data lists cached for the market search (StorageManager's StateBuilder), under the name
 * the character acquisition fetch uses: its fifteenth list holds the item action flags looked up.
 */
typealias ItemActionCache = app.state.StorageManager
