/*
 * A Runnable that finishes one of two chat room steps on the owner activity: kind 0 ends the first
 * load, and any other kind swaps the stamp preview for the stamp selector.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

class DelayedViewAction(val owner: FirestoreChatRoomActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                owner.messageListAdapter.refresh()
                owner.messageListView.setAlpha(1f)
                owner.showContent()
                // The flags are cleared only after the list has been refreshed and shown.
                owner.isInitialLoad = false
                owner.isAutoScrolling = false
            }
            else -> {
                owner.stampPreview?.setVisibility(View.GONE)
                owner.isPendingScroll = true
                owner.stampSelectorView.setVisibility(View.VISIBLE)
                owner.stampSelectorView.requestFocus()
            }
        }
    }
}
