package app.model

/** A master data row that SightRepository caches; nothing reads its columns yet. */
class Extra
