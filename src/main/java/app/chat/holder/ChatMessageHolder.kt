package app.chat.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The views of another character's message row (layout_row of row_chat_message_list_other). */
class ChatMessageHolder(val rowView: View) {
    val indicator: View = rowView.findViewById(R.id.view_unread_line)
    val nameText: TextView = rowView.findViewById(R.id.txt_name)
    val bubble: View = rowView.findViewById(R.id.layout_bubble)
    val messageText: TextView = rowView.findViewById(R.id.txt_message)

    // A stamp's image; ChatMuteStatusUpdater shows it when the stamp is not muted.
    val muteIcon: ImageView = rowView.findViewById(R.id.img_stamp)

    // Shown in place of the message when its sender is muted.
    val muteLabel: TextView = rowView.findViewById(R.id.txt_muted)
    val reactionsText: TextView = rowView.findViewById(R.id.txt_reactions)
}
