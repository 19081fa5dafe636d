package app.blocklist

import app.dto.AddressBookCharacterDto

/**
 * Ties fall back to the cid. Both arguments must then be AddressBookCharacterDto, or the cast
 * throws.
 */
class CharacterComparator2<T>(val delegate: Comparator<Any>) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val result = delegate.compare(a, b)
        return if (result == 0) {
            val aKey = (a as AddressBookCharacterDto).cid
            val bKey = (b as AddressBookCharacterDto).cid
            compareValues(aKey, bKey)
        } else {
            result
        }
    }
}
