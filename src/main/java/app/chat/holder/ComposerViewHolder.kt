package app.chat.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The views of a message the signed-in character wrote (layout_row of row_chat_message_list_self). */
class ComposerViewHolder(val rowView: View) {
    val indicator: View = rowView.findViewById(R.id.view_unread_line)
    val bubble: View = rowView.findViewById(R.id.layout_bubble)

    // The message's text, and the view its menu opens at.
    val inputText: TextView = rowView.findViewById(R.id.txt_message)
    val anchorView: View get() = bubble
    val stampImage: ImageView = rowView.findViewById(R.id.img_stamp)
    val reactionsText: TextView = rowView.findViewById(R.id.txt_reactions)
}
