/*
 * Callback that puts the received characters into the first favorite section, stores nameList as
 * the name filter and reapplies all sections; the update is skipped when that section or its
 * character list is null.
 */
package app.blocklist

import app.dto.AddressBookCharacterDto
import app.model.ListType

class FavoriteListLambda(
    private val viewModel: CharacterViewModelBase,
    private val callback: (() -> Unit)?,
    private val nameList: List<String>,
) : (List<AddressBookCharacterDto>) -> Unit {

    override fun invoke(list: List<AddressBookCharacterDto>) {
        viewModel.addressBookRepository.sectionMap()?.let { sections ->
            sections[ListType.FAVORITE_LIST]?.firstOrNull()?.characters?.let {
                sections[ListType.FAVORITE_LIST]?.get(0)?.characters = list
                viewModel.nameFilter = nameList
                viewModel.applySections(sections)
            }
        }
        // Runs even when the update was skipped.
        callback?.invoke()
    }
}
