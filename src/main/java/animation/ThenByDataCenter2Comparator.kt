/*
 * Breaks ties left by the name comparator with ascending dcName. The constructor accepts only a
 * ThenByName2Comparator, so the name key is always checked first.
 */
package animation

import app.dto.AddressBookCharacterDto

class ThenByDataCenter2Comparator<T>(private val delegate: ThenByName2Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val cmp = delegate.compare(o1, o2)
        return if (cmp != 0) {
            cmp
        } else {
            compareValues(
                (o1 as AddressBookCharacterDto).dcName,
                (o2 as AddressBookCharacterDto).dcName
            )
        }
    }
}
