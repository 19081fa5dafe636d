/*
 * Ties that remain after the typed name and data-center chain are broken by ascending world; the
 * delegate must be a ThenByDataCenter2Comparator.
 */
package animation

import app.dto.AddressBookCharacterDto

class ThenByWorld2Comparator<T>(private val delegate: ThenByDataCenter2Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val cmp = delegate.compare(o1, o2)
        return if (cmp != 0) {
            cmp
        } else {
            compareValues((o1 as AddressBookCharacterDto).world, (o2 as AddressBookCharacterDto).world)
        }
    }
}
