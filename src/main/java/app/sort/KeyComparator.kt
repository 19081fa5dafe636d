package app.sort

import app.dto2.CategoryFilter

/**
 * Orders market favourites by their item key, lowest first; kind names the key (2: the item id).
 */
class KeyComparator(private val kind: Int) : Comparator<CategoryFilter> {
    override fun compare(o1: CategoryFilter, o2: CategoryFilter): Int = compareValues(o1.id, o2.id)
}
