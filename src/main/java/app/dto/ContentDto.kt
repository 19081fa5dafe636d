package app.dto

/** A content row of a content list: its id, kind and name. */
data class ContentDto(val id: String, val type: Int, val name: String)
