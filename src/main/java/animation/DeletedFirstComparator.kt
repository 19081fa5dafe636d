/*
 * Puts items with hasDeleted set first, because the negated flags compare with false before true.
 */
package animation

import app.dto.AddressBookCharacterDto

class DeletedFirstComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues(!(o1 as AddressBookCharacterDto).hasDeleted, !(o2 as AddressBookCharacterDto).hasDeleted)
    }
}
