package app.dto2

/**
 * A list of ids the server sent to be stored.
 */
data class IdListDto(val ids: List<String>)
