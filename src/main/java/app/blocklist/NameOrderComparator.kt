package app.blocklist

import app.dto.AddressBookCharacterDto

// Breaks ties of the delegate by the data center name.
class NameOrderComparator<T>(val delegate: Comparator<Any>) : kotlin.Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val result = delegate.compare(o1, o2)
        if (result == 0) {
            // The casts hold only for AddressBookCharacterDto items and run only on ties.
            return compareValues((o1 as AddressBookCharacterDto).dcName,
                (o2 as AddressBookCharacterDto).dcName)
        }
        return result
    }
}
