/*
 * Sorts address book sections alphabetically by name, ignoring case; a non-section element makes
 * the cast throw.
 */
package app.blocklist

import app.data.AddressBookSectionData
import java.util.Comparator

class NameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val s1 = (o1 as AddressBookSectionData).section.sectionName.lowercase()
        val s2 = (o2 as AddressBookSectionData).section.sectionName.lowercase()
        return compareValues(s1, s2)
    }
}
