package animation

import app.dto.AddressBookCharacterDto

/**
 * Items whose onlineStatus is not 1 sort before those equal to 1.
 */
class ErrorFirstComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AddressBookCharacterDto).onlineStatus == 1, (o2 as AddressBookCharacterDto).onlineStatus == 1)
    }
}
