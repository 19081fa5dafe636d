package sorting

/** Sorts a list in place; the list must be mutable at run time. */
object SortUtil {
    @JvmStatic
    fun <T> sort(items: List<T>, comparator: Comparator<in T>) {
        java.util.Collections.sort(items as MutableList<T>, comparator)
    }

    @JvmStatic
    fun <T> sortWith(items: List<T>, comparator: Comparator<in T>) = sort(items, comparator)
}
