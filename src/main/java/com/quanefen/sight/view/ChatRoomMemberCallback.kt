/*
 * Forwards a dialog's result to the member-select activity: completing or confirming invites
 * memberIds into roomName, while cancelling does nothing.
 */
package com.quanefen.sight.view

import callback.DialogCallback

internal class ChatRoomMemberCallback(val activity: ChatRoomMemberSelectActivity, val roomName: String, val memberIds: List<String>) : DialogCallback {
    override fun onCompleted() {
        activity.inviteMembers(roomName, memberIds)
    }

    override fun onNegative() {
    }

    override fun onPositive() {
        activity.inviteMembers(roomName, memberIds)
    }
    }
