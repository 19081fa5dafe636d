/*
 * On each layout change, stores itself as the chat room's scroll-state listener and then scrolls
 * to new messages.
 */
package com.quanefen.sight.view

import android.view.View

internal class ViewportRelayoutListenerAlt(
    private val activity: FirestoreChatRoomActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        activity.scrollState.listener = this
        activity.scrollToNewMessages()
    }
}
