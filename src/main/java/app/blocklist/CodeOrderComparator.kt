/*
 * Wraps a delegate comparator and adds one more key that is checked only when the delegate reports
 * a tie.
 */
package app.blocklist

import app.dto.AddressBookCharacterDto

// Breaks ties of the delegate by the world.
class CodeOrderComparator<T>(val delegate: NameOrderComparator<T>) : kotlin.Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val result = delegate.compare(o1, o2)
        if (result == 0) {
            // The casts happen only on ties, so tied items must be AddressBookCharacterDto;
            // compareValues puts a null world before any other value.
            return compareValues((o1 as AddressBookCharacterDto).world,
                (o2 as AddressBookCharacterDto).world)
        }
        return result
    }
}
