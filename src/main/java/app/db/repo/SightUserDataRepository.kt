package app.db.repo

/** The signed-in character's stored data, as the gil transfer screen names it. */
typealias SightUserDataRepository = AppServiceLocator
