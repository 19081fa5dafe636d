package app.dto2

/**
 * The sids of schedules the server no longer holds.
 */
data class IdListDto(val ids: List<String>)
