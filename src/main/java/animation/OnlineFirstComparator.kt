package animation

import app.dto.AddressBookCharacterDto

/**
 * Items whose onlineStatus is 1 (online) sort before the others.
 */
class OnlineFirstComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as AddressBookCharacterDto).onlineStatus == 1, (o1 as AddressBookCharacterDto).onlineStatus == 1)
    }
}
