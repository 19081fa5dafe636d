package app.addressbook.sync

/**
 * Where the news sheet's Lodestone topics come from: the server, or the copy stored in settings
 * (see LocalLodestoneTopicsLoader) when the server can't be reached.
 */
class LodestoneTopicsRepository
