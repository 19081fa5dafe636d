package app.settings

/** VersionCheckTask's name for the stored Lodestone version. */
typealias UserConfig = lodestone.UserConfig
