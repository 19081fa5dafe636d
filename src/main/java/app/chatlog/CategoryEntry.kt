package app.chatlog

import app.key.IntStringPairKey
import app.key.SearchCategory

/**
 * A section of the market category screen: its key (code and name) and the categories in it.
 */
data class CategoryEntry(
    val key: IntStringPairKey,
    val children: List<SearchCategory>?
)
