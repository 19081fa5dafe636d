package collections

/** The shared empty list, under the names its callers read it by. */
object EmptyLists {
    @JvmField val INSTANCE: List<Nothing> = emptyList()
    @JvmField val EMPTY: List<Nothing> = INSTANCE
    @JvmField val list: List<Nothing> = INSTANCE
}
