package app.message

import app.common.data.SightRepository

/** The master data messages are read from SightRepository. */
typealias MessageRepository = SightRepository
