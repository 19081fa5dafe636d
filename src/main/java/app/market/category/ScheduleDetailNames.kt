package app.market.category

import app.dto.AddressBookCharacterDto
import app.menu.ScheduleDetailMenu

// The address book fields under the names the schedule detail info tab reads them by.

internal fun AddressBookCharacterDto.isBlocked(): Boolean = isBlocked

internal val AddressBookCharacterDto.characterId: String get() = cid

internal val AddressBookCharacterDto.blocking: Boolean get() = isBlocked

internal val AddressBookCharacterDto.blacklisted: Boolean get() = isBlackList

/** A character still in the game and not blacklisted. */
internal val AddressBookCharacterDto.available: Boolean get() = !hasDeleted && !isBlackList

// The comment menu's items under the info tab's names: block and unblock mute and unmute the
// writer, option is "others", member copies the comment.
internal val ScheduleDetailMenu.blockItem get() = muteItem

internal val ScheduleDetailMenu.unblockItem get() = unmuteItem

internal val ScheduleDetailMenu.optionItem get() = othersItem

internal val ScheduleDetailMenu.memberItem get() = copyItem
