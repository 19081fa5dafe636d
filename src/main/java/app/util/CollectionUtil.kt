package app.util

/**
 * List searches for predicates written as classes. A predicate's result counts as a match only
 * when it is true.
 */
object CollectionUtil {
    /** The first item the predicate accepts, or null when none does. */
    @JvmStatic
    fun <T> findFirst(items: Iterable<T>, predicate: (T) -> Any?): T? =
        items.firstOrNull { predicate(it) == true }

    /** The index of the first item the predicate accepts, or -1 when none does. */
    @JvmStatic
    fun <T> indexOfFirst(items: List<T>, predicate: (T) -> Any?): Int =
        items.indexOfFirst { predicate(it) == true }

    /** A reaction tag's emoji: its code points, written in hex and joined by '-' ("1f44d"). */
    @JvmStatic
    fun formatEmoji(tag: String): String = tag.split('-').joinToString("") {
        it.toIntOrNull(16)?.let { point -> String(Character.toChars(point)) } ?: it
    }
}
