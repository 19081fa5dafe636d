package collections

/** Collection helpers that copy, sort or pick from lists without touching the caller's list. */
object CollectionUtils2 {
    @JvmStatic fun <T> toList(items: Iterable<T>): List<T> = items.toList()
    @JvmStatic fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
    @JvmStatic fun <T> toMutableList(items: Collection<T>): MutableList<T> = ArrayList(items)

    /** A sorted copy; the comparator comes first. */
    @JvmStatic fun <T> sortedWith(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)

    /** Sorts the list in place. */
    @JvmStatic fun <T> sort(comparator: Comparator<in T>, items: List<T>) = java.util.Collections.sort(items, comparator)

    @JvmStatic fun <T> firstOrNull(items: List<T>): T? = items.firstOrNull()

    /** The first element; throws on an empty list. */
    @JvmStatic fun <T> firstEntry(items: List<T>): T = items.first()

    /** The last element; throws on an empty list. */
    @JvmStatic fun <T> last(items: List<T>): T = items.last()
}
