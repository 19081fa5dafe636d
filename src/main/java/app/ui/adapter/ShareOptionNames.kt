package app.ui.adapter

import app.chatlog.GroupInfo
import app.dto2.TalkInfo

/** The share type under the name the share option dispatchers use. */
var GroupInfo.mode: Int
    get() = type
    set(value) {
        type = value
    }

/** The talk shared to, under the name the share option dispatchers use. */
var GroupInfo.talk: TalkInfo?
    get() = chatRoom
    set(value) {
        chatRoom = value
    }

/** The rows of an any-type list adapter. */
val ItemListAdapter.entries: MutableList<Any?> get() = items
