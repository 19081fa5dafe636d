package app.blocklist

import app.dto.AddressBookCharacterDto

class RankComparator : Comparator<AddressBookCharacterDto> {
    /**
     * Equal isSightUser gives 0, leaving the tie for FallbackComparator to break.
     */
    override fun compare(p0: AddressBookCharacterDto, p1: AddressBookCharacterDto): Int {
        // Sort by isSightUser ascending (false before true)
        return compareValues(p0.isSightUser, p1.isSightUser)
    }
}
