package collections

/** Adds every element of a list to a target collection; the source comes first. */
object CollectionAdder {
    @JvmStatic fun <T> addAll(items: Iterable<T>, target: MutableCollection<in T>): Boolean = target.addAll(items)
}
