/*
 * Exposes an ArrayList of LocaleWrapper as a read-only Collection by passing each query to it. As
 * a data class, its equality compares the list, and LocaleWrapper matches elements by language
 * tag.
 */
package locale

data class LocaleList(val localeList: ArrayList<LocaleWrapper>) : Collection<LocaleWrapper> {
    /**
     * size is captured once at construction and never read again from localeList.
     */
    override val size = localeList.size

    override fun isEmpty(): Boolean {
        return localeList.isEmpty()
    }

    override fun iterator(): Iterator<LocaleWrapper> {
        return localeList.iterator()
    }

    override fun containsAll(elements: Collection<LocaleWrapper>): Boolean {
        return localeList.containsAll(elements)
    }

    override fun contains(element: LocaleWrapper): Boolean {
        return localeList.contains(element)
    }
}
