package search

import java.io.Serializable

/**
 * A search the user made (t_search_history): the kind of search, its text and when it was made.
 */
data class SearchHistory(
    val type: Int,
    val searchText: String,
    val searchedAt: Long,
) : Serializable {
    /** The keyword, as the search field takes it back. */
    val name: String
        get() = searchText
}
