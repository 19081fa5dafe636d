/*
 * The arguments are swapped in compareValues, which gives descending Boolean order; every item
 * must be an AddressBookCharacterDto or the cast throws.
 */
package animation

import app.dto.AddressBookCharacterDto

/** [AddressBookCharacterDto.isSightUser] 降順　falseを後に */
class SightUserFirstComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as AddressBookCharacterDto).isSightUser, (o1 as AddressBookCharacterDto).isSightUser)
    }
}
