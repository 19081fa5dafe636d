package remoteconfig

/** The string definitions (IMG_* address templates and the like) under the name the market result handler uses. */
typealias RemoteConfig = app.common.data.SightRepository
