package com.quanefen.sight.view

import androidx.lifecycle.LiveData
import app.blocklist.ScheduleMemberViewModel
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import app.model.ChatRoomType

// A chat room's fields under the names the schedule detail screen's share row reads them by.

internal val FirestoreChatRoomDto.roomType: ChatRoomType get() = getChatType()

internal val FirestoreChatRoomDto.partnerCid: String get() = talkMemberCID

internal val FirestoreChatRoomDto.iconId: Int get() = groupIconNo

/** The character whose face stands for a group without an icon. */
internal val FirestoreChatRoomDto.ownerCid: String get() = groupIconCID

internal val FirestoreChatRoomDto.memberCount: Int get() = groupMemberCounts

internal val FirestoreChatRoomDto.chatMemberCount: Int get() = groupMemberCounts

// The answer screen's invited members, under the names it reads them by.

internal val ScheduleMemberViewModel.characters: LiveData<List<AddressBookCharacterDto>> get() = charactersLiveData

internal fun ScheduleMemberViewModel.loadCharacters(cids: List<String>) = fetchCharacters(cids, null, null)

// The detail screen's member look-ups.

/** Regroups the loaded member characters (sortedCharacters) for the members tab. */
internal fun ScheduleMemberViewModel.loadMemberDetails() = rebuildCharacterList()

/** A member character for the share option labels; an unknown one has only its cid. */
internal fun ScheduleMemberViewModel.getCharacterById(cid: String): AddressBookCharacterDto =
    findCharacter(cid) ?: AddressBookCharacterDto(cid = cid)

/** The address book tab shown, as the member screen reads it. */
internal val app.ui.handlers.AddressBookBaseFragment.currentTab: app.model.AddressBookTab get() = filter
