package app.util

/** WorkManager's logger, used by the network constraint trackers filed here. */
typealias Logger = androidx.work.Logger
