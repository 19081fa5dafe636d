/*
 * Sorts BelongCWLS values by name, using case-sensitive natural string order.
 */
package app.dto

import java.util.Comparator

class BelongCWLSComparator : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Any argument that is not a BelongCWLS, null included, makes these casts throw.
        o1 as BelongCWLS
        o2 as BelongCWLS

        return compareValues(o1.name, o2.name)
    }
}
