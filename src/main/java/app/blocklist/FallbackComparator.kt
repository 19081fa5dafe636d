/*
 * Orders address book entries with a wrapped comparator and breaks its ties by blocked status.
 */
package app.blocklist

import app.dto.AddressBookCharacterDto

class FallbackComparator(private val fallback: Comparator<AddressBookCharacterDto>) : Comparator<AddressBookCharacterDto> {
    override fun compare(p0: AddressBookCharacterDto, p1: AddressBookCharacterDto): Int {
        val res = fallback.compare(p0, p1)
        // A nonzero result such as -1 is returned unchanged, so isBlocked never overrides it.
        if (res == 0) {
            // Sort by isBlocked ascending (false before true)
            return compareValues(p0.isBlocked, p1.isBlocked)
        }
        return res
    }
}
