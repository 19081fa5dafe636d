package app.dto2

/**
 * The character ids of an address book list (e.g. favorites) as the server holds it.
 */
data class MembersResult(val members: List<String>)
