/*
 * Keeps the delegate's result when it is nonzero, and otherwise orders by dcName ascending, so it
 * can extend any comparator chain.
 */
package animation

import app.dto.AddressBookCharacterDto

class ThenByDataCenterComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val cmp = delegate.compare(o1, o2)
        return if (cmp != 0) {
            cmp
        } else {
            compareValues((o1 as AddressBookCharacterDto).dcName, (o2 as AddressBookCharacterDto).dcName)
        }
    }
}
