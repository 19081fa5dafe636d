package com.quanefen.sight.view

import android.view.MotionEvent
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import app.model.Event
import app.common.data.SightRepository
import com.quanefen.sight.common.ui.app.TextInput

// A character as the group settings screen reads it: a blacklisted one is shown masked.
fun AddressBookCharacterDto.isMasked(): Boolean = isBlackList

val AddressBookCharacterDto.faceImageId: String
    get() = portrait

// A tap outside the name input takes the focus from it.
fun TextInput.handleOutsideTouch(event: MotionEvent) = clearFocusIfTouchedOutside(event)

// The room document's group fields as the group settings screen reads them.
val FirestoreChatRoomDto.iconCid: String
    get() = groupIconCID

val FirestoreChatRoomDto.iconNo: Int
    get() = groupIconNo

val FirestoreChatRoomDto.name: String
    get() = groupName

// A report category as the report screens read it: its key, and the string key of its name.
val Event.id: Int
    get() = key

val Event.nameKey: String
    get() = tag

val Event.name: String
    get() = tag

// A confirm dialog's message by its key, as the report confirmation asks for it.
fun SightRepository.messageById(key: String) = findMenuEntry(key)
