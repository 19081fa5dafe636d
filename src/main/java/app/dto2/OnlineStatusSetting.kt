package app.dto2

/**
 * Who may see the character's online status; 2 means unchanged on the server and is not stored.
 */
data class OnlineStatusSetting(val visibility: Int)
