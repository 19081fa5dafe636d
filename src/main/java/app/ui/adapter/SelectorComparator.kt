/*
 * Mode 0 compares by a single two-argument function; any other mode compares by an array of key
 * selectors, and the first unequal key decides.
 */
package app.ui.adapter

import java.io.Serializable
import java.util.Comparator

class SelectorComparator(val selectors: Serializable, val mode: Int) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int = when (mode) {
        0 -> (selectors as (Any?, Any?) -> Int)(p0, p1)
        else -> compareValuesBy(p0, p1, *(selectors as Array<(Any?) -> Comparable<*>?>))
    }
}
