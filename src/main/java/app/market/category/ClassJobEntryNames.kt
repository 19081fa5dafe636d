package app.market.category

import app.key.ClassJobEntry

/** The class/job code (Label) a character's job is sent as. */
internal val ClassJobEntry.code: String get() = label
