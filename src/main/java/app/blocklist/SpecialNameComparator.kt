package app.blocklist

import app.dto.AddressBookCharacterDto

// Breaks ties of the delegate by putting the entry whose cid equals targetName first.
class SpecialNameComparator<T>(val delegate: Comparator<Any>,
                               private val targetName: String) : kotlin.Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val result = delegate.compare(o1, o2)
        if (result == 0) {
            val oo1 = (o1 as AddressBookCharacterDto).cid == targetName
            val oo2 = (o2 as AddressBookCharacterDto).cid == targetName
            // The arguments are swapped so an entry whose cid equals targetName sorts before one
            // that does not.
            return compareValues(oo2, oo1)
        }
        return result
    }
}
