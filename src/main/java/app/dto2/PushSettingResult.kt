package app.dto2

/**
 * The push notification settings the server holds for the character.
 */
data class PushSettingResult(val settings: Settings) {
    data class Settings(val pushStatus: Boolean)
}
