package app.request

import app.addressbook.sync.AppDbUtils

import app.dto2.ChatRoom

/** A chat room's answer (ResultHandler): the room lists' listeners read them, and their badges, again. */
fun AppDbUtils.Companion.updateBadgeFlags(room: ChatRoom) = ChatRoomRepository.getInstance().notifyUpdated()
