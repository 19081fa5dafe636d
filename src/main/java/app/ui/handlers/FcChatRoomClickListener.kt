package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.FcChatRoomActivity

/**
 * Click listeners for [FcChatRoomActivity]
 */
class FcChatRoomClickListener(
    val activity: FcChatRoomActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> showDialog()
            else -> exit()
        }
    }

    /**
     * Delete this free company chat room after the confirmation
     */
    private fun exit() {
        // Without a chat helper the tap does nothing.
        val fcChatHelper = activity.chatHelper ?: return
        fcChatHelper.deleteChatRoom()
    }

    /**
     * Show a confirm dialog to continue or cancel deleting this chat room
     */
    private fun showDialog() {
        val message = SightRepository.instance.findMenuEntry("FCChat_Delete_Confirm")

        // Create dialog
        val dialog = ConfirmDialog(activity, message, null)
        // Confirming reuses this listener with action 1, which routes the click to exit() and
        // deletes the room.
        dialog.listener = FcChatRoomClickListener(activity, 1)
        dialog.show()
    }
}
