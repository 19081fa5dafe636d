/*
 * When the delegate reports a tie, orders by world ascending; equal earlier keys with worlds "A"
 * and "B" put "A" first.
 */
package animation

import app.dto.AddressBookCharacterDto

class ThenByWorldComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val cmp = delegate.compare(o1, o2)
        return if (cmp != 0) {
            cmp
        } else {
            compareValues((o1 as AddressBookCharacterDto).world, (o2 as AddressBookCharacterDto).world)
        }
    }
}
