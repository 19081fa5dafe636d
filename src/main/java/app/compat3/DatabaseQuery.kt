package app.compat3

/** The armoury's name for the game data read by kind (8: the equipment slot categories). */
typealias DatabaseQuery = app.database.DatabaseQuery
