/*
 * Keeps the delegate's order and compares characterName ascending only on a tie; it is the
 * delegate type the DataCenter2 comparator requires.
 */
package animation

import app.dto.AddressBookCharacterDto

class ThenByName2Comparator<T>(private val delegate: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val cmp = delegate.compare(o1, o2)
        return if (cmp != 0) {
            cmp
        } else {
            compareValues((o1 as AddressBookCharacterDto).characterName, (o2 as AddressBookCharacterDto).characterName)
        }
    }
}
