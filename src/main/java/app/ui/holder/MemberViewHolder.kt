package app.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Views of one row_schedule_member row: a schedule member and the comment they left. */
class MemberViewHolder(val itemView: View) {
    val portrait: ImageView = itemView.findViewById(R.id.img_character)
    val nameText: TextView = itemView.findViewById(R.id.txt_name)
    /** The comment bubble, anchor of the comment menu. */
    val commentView: RelativeLayout = itemView.findViewById(R.id.view_comment)
    val commentText: TextView = itemView.findViewById(R.id.txt_comment)
    /** Marks the schedule's owner. */
    val ownerLabel: TextView = itemView.findViewById(R.id.txt_label)
    /** Shown while the member's comment is not muted. */
    val muteBadge: View = itemView.findViewById(R.id.view_mute)
    /** Shown while the member's comment is muted. */
    val blockBadge: View = itemView.findViewById(R.id.view_block)
}
