package app.market.category

import app.dto.AddressBookCharacterDto

/** Picking a character from a list or a page. */
class ItemComparator {

    /** Opens the picked character's detail sheet. */
    object ItemSelector {
        fun select(character: AddressBookCharacterDto) = CharacterImageOwner.CharacterSettingsStore.show(character)
    }
}

typealias ItemSelector = ItemComparator.ItemSelector
