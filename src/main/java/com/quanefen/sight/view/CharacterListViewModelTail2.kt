package com.quanefen.sight.view

import app.blocklist.CharacterListViewModel

import animation.AddressBookSorter
import app.dto.AddressBookCharacterDto

// The member lists of chat rooms read these from their view model.

/** The cids marked in the list (none unless a filter set them). */
internal val CharacterListViewModel.favoriteCids: List<String> get() = cids

internal val CharacterListViewModel.memberCids: List<String> get() = cids

/** The room master ([masterCid]) first, then the address book order. */
internal fun CharacterListViewModel.comparatorFor(masterCid: String?): Comparator<AddressBookCharacterDto> =
    compareByDescending<AddressBookCharacterDto> { it.cid == masterCid }.then(AddressBookSorter.sortComparator())

@Suppress("UNCHECKED_CAST")
internal fun <T : AddressBookCharacterDto> CharacterListViewModel.sortComparator(masterCid: String?): Comparator<T> =
    comparatorFor(masterCid) as Comparator<T>

/** Loads the address book from the server, then runs [onLoaded]. */
internal fun app.blocklist.AddressBookViewModelBase.fetchAddressBookCharacters(onLoaded: () -> Unit) =
    loadAddressBook(onLoaded = { onLoaded() })
