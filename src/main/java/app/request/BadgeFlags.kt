package app.request

import app.addressbook.sync.AppDbUtils

import app.dto2.ChatRoom

/** A chat room's answer (ResultHandler): the room lists' listeners read them, and their badges, again. */
fun AppDbUtils.Companion.updateBadgeFlags(room: ChatRoom) = ChatRoomRepository.getInstance().notifyUpdated()

/** Schedules the server no longer holds: each one's badge goes, as when its detail is opened. */
fun AppDbUtils.Companion.updateBadgeFlags(list: app.dto2.IdListDto) = list.ids.forEach { sid ->
    if (AppDbUtils.hasNotificationBadge("schedule", sid)) {
        AppDbUtils.removeItemByKey("schedule"); AppDbUtils.removeBadgeId("schedule", sid)
    }
}
