/*
 * Handles a click on the chat room screen in one of two ways, chosen by type: type 0 turns
 * notifications on through the presenter and checks the matching switch, and any other type sends
 * the typed message.
 */
package app.ui.handlers

import android.view.View
import android.widget.Switch
import animation.ErrorHandler
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class NotificationSettingClickListener(
    private val activity: FirestoreChatRoomActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.chatRoomPresenter?.setNotification(true)
                // The switch is set by hand after the presenter call, so the visible state turns
                // on even when chatRoomPresenter is null and nothing was saved.
                activity.findViewById<Switch>(R.id.switch_notification).isChecked = true
            }
            else -> {
                val text = activity.getInputMessage().text.toString()
                if (text.isNotEmpty() && ErrorHandler.checkNetwork(activity)) {
                    activity.chatRoomPresenter?.sendMessage(text)
                    // The input is cleared only after a send, so text blocked by an empty field or
                    // a failed network check stays for another try.
                    activity.getInputMessage().setText("")
                }
            }
        }
    }
}
