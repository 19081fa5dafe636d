/*
 * Reacts to focus changes on the chat room's message input.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity

class SearchFocusChangeListener(private val owner: FirestoreChatRoomActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: android.view.View, hasFocus: Boolean) {
        val activity = owner

        // Gaining focus marks a scroll as pending and hides the stamp selector.
        if (hasFocus) {
            activity.isPendingScroll = true
            activity.hideStampSelector()
        } else {
            // Losing focus hides the soft keyboard, unless no input method manager is available.
            val imm = activity.inputMethodManager ?: return
            imm.hideSoftInputFromWindow(activity.inputMessage.windowToken, 0)
        }
    }
}
