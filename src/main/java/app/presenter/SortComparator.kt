/*
 * Compares by sortKind: kinds 0 to 3 call owner as a two-argument function and truncate its Number
 * to Int. Any other kind compares string keys by their entries' groupPosition in an
 * InventoryMergeViewModel.
 */
package app.presenter

import app.blocklist.InventoryMergeViewModel

class SortComparator(private val owner: Any, private val sortKind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (sortKind) {
            0 -> (owner as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            1 -> (owner as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            2 -> (owner as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            3 -> (owner as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            else -> {
                val c = owner as InventoryMergeViewModel
                val a = o1 as String
                val b = o2 as String
                // Positions 2 and 5 give -3, so the first key sorts first; a key missing from
                // entriesByKey throws.
                c.entriesByKey[a]!!.groupPosition - c.entriesByKey[b]!!.groupPosition
            }
        }
    }
}
