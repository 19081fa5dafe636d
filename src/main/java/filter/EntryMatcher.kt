package filter

/**
 * A test on one list entry. It is also a Kotlin (Any?) -> Boolean, so it can be passed wherever
 * a predicate function is taken, as CollectionUtil does.
 */
interface EntryMatcher : (Any?) -> Boolean {
    fun matches(item: Any?): Boolean

    override fun invoke(item: Any?): Boolean = matches(item)
}
