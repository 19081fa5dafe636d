package app.chat.holder

import android.view.View
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The views of a group or FC log line (layout_row of row_chat_message_list_system). */
class SystemMessageHolder(val rowView: View) {
    val indicator: View = rowView.findViewById(R.id.view_unread_line)
    val messageText: TextView = rowView.findViewById(R.id.txt_message)
}
