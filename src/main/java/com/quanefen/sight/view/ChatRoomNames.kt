package com.quanefen.sight.view

import android.view.MotionEvent
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import com.quanefen.sight.common.ui.app.TextInput

// A character as the group settings screen reads it: a blacklisted one is shown masked.
fun AddressBookCharacterDto.isMasked(): Boolean = isBlackList

val AddressBookCharacterDto.name: String
    get() = characterName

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
