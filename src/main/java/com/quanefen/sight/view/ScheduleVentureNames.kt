package com.quanefen.sight.view

import app.blocklist.ScheduleMemberViewModel
import app.blocklist.VentureRepository
import app.blocklist.RetainerVentureSummaryDetail
import app.dto.AddressBookCharacterDto
import app.ui.adapter.MemberListHolder
import util.ListUtils

// Names the schedule and venture screens use for members their classes hold under other names.

/** The loaded characters arrived: the member groups are built again. */
internal fun ScheduleMemberViewModel.onMembersLoaded() = rebuildCharacterList()

/** The schedule's members grouped by role. */
internal val ScheduleMemberViewModel.members: List<MemberListHolder.MemberListGroup> get() = sortedCharacters

/** Loads the characters of the member ids a schedule screen was handed (all strings). */
internal fun ScheduleMemberViewModel.fetchCharacters(
    cids: ArrayList<*>,
    onSuccess: ((List<AddressBookCharacterDto>) -> Unit)?,
    onError: ((Throwable) -> Unit)?
) = fetchCharacters(cids.filterIsInstance<String>(), onSuccess, onError)

/** The venture cache the venture screens share. */
internal fun ListUtils.dataManager(): VentureRepository = createVentureRepository()

/** The kept venture summary of a retainer, or null. */
internal fun VentureRepository.findVenture(retainerId: String): RetainerVentureSummaryDetail? = getRetainerSummary(retainerId)

/**
 * Reads the chat room's local state (its latest message and unread count) and then runs
 * [onChecked]; a room this character does not hold locally is left alone.
 */
internal fun app.blocklist.ChatMemberViewModel.checkUnread(rid: String, onChecked: () -> Unit) {
    if (app.chatroom.ChatMembersModel().findChatRoom(rid) != null) onChecked()
}
