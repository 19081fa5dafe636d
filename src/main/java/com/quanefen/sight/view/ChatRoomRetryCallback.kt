/*
 * Handles the retry dialog: only a positive answer acts, clearing the activity's processing flag
 * and then retrying creation of roomName.
 */
package com.quanefen.sight.view

import callback.DialogCallback

internal class ChatRoomRetryCallback(val activity: ChatRoomMemberSelectActivity, val roomName: String) : DialogCallback {
    override fun onCompleted() {
    }

    override fun onNegative() {
    }

    override fun onPositive() {
        activity.isProcessing = false
        activity.retryCreateRoom(roomName)
    }
    }
