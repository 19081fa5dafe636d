package app.blocklist

/**
 * The alarm sound list is the notification sound list.
 */
typealias SoundSelectViewModel = NotificationSoundViewModel
