/*
 * Builds orderings for address-book characters: a list of cids found only in the block list or
 * only in the favorite list, and a comparator whose keys depend on a stored setting.
 */
package animation

import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.model.ListType
import com.quanefen.sight.common.util.SettingUtil

object AddressBookSorter {

    /**
     * Gives block-only cids, then favorite-only cids; e.g. BLOCK [c], FAVORITE [a, b], FRIEND [a]
     * yields [c, b].
     */
    fun orderByGroup(addressBookDatas: Map<ListType, List<AddressBookSectionData>>): List<String> {
        //お気に入り一覧以外に登録されているキャラクターのcid
        val friendListCids = addressBookDatas
            .filter { it.key != ListType.FAVORITE_LIST }
            .flatMap { (_: ListType, sections: List<AddressBookSectionData>) ->
                sections.flatMap { it.characters.map { character -> character.copy() } }
            }
            .distinctBy { it.cid }
            .map{ it.cid }

        // A missing favorite list yields no cids; duplicates across favorite sections are kept.
        val otherCids = (addressBookDatas[ListType.FAVORITE_LIST] ?: listOf())
            .flatMap { it.characters.map { character -> character.cid } }
            .filter { it !in friendListCids }

        // Same filtering as for favorites, mirrored so only cids listed nowhere but the block list
        // survive.
        val blockAddFromCid = addressBookDatas
            .filter { it.key != ListType.BLOCK_LIST }
            .flatMap { (_: ListType, sections: List<AddressBookSectionData>) ->
                sections.flatMap { it.characters.map { character -> character.copy() } }
            }
            .distinctBy { it.cid }
            .map{ it.cid }

        val blockCids = (addressBookDatas[ListType.BLOCK_LIST] ?: listOf())
            .flatMap { it.characters.map { character -> character.cid } }
            .filter { it !in blockAddFromCid }

        return blockCids + otherCids

    }



    /**
     * The setting is read on each call; descending Boolean keys put true first.
     */
    fun sortComparator(): Comparator<AddressBookCharacterDto> = when (SettingUtil.getBoolean2("is_sort_online", true)) {
        true -> {
            // Online first, then favorites.
            compareByDescending<AddressBookCharacterDto> { it.isOnline }
                .then(compareByDescending<AddressBookCharacterDto> { it.isFavorite })
                .thenBy { it.name }
                .thenBy { it.worldName }
                .thenBy { it.cid }
        }
        false -> {
            // World and cid break ties among equal names, giving a fixed order.
            compareByDescending<AddressBookCharacterDto> { it.isFavorite }
                .then(compareBy<AddressBookCharacterDto> { it.name })
                .thenBy { it.worldName }
                .thenBy { it.cid }
        }
    }
}
