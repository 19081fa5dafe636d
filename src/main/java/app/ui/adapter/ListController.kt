/*
 * Lists Recruitment rows in a RecyclerView through ItemListAdapter, which stores rows as Any? and
 * is filled with submitList. Each bind casts its row to Recruitment and asks the listener whether
 * that fellowship is joined to show or hide the check icon. It then writes the member count and
 * the recruiter's name and world. A tap reports the row's position to the listener, read at the
 * moment of the tap.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto2.Recruitment
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Fellowship recruitments found by the search; joined fellowships carry a check mark. */
class ListController(
    val context: Context,
    val listener: RecruitmentClickListener
) : ItemListAdapter(ArrayList<Recruitment>()) {

    /**
     * Only hasJoined and openRecruitmentDetail need implementing, because onItemClick forwards to
     * the latter.
     */
    interface RecruitmentClickListener {
        fun hasJoined(orgId: String): Boolean
        fun openRecruitmentDetail(position: Int)

        fun onItemClick(position: Int) = openRecruitmentDetail(position)
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class RecruitmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.txt_fellowship_name)
        val joinedIcon: TextView = itemView.findViewById(R.id.icon_accepted)
        val memberCountText: TextView = itemView.findViewById(R.id.txt_member_count)
        val infoText: TextView = itemView.findViewById(R.id.txt_recruitment_info)
        val recruiterNameText: TextView = itemView.findViewById(R.id.txt_recruiter_character_name)
        val recruiterWorldText: TextView = itemView.findViewById(R.id.txt_recruiter_world_name)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        RecruitmentViewHolder(LayoutInflater.from(context).inflate(R.layout.row_fellowship_recruiting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as RecruitmentViewHolder
        // Any row that is not a Recruitment makes this cast throw a ClassCastException.
        val recruitment = items[position] as Recruitment
        vh.nameText.text = recruitment.name
        // hasJoined is asked on each bind, so a change in joined state shows only after the row is
        // rebound.
        vh.joinedIcon.visibility = if (listener.hasJoined(recruitment.id)) View.VISIBLE else View.GONE
        // For example, 12 members of 30 shows "12/30".
        vh.memberCountText.text = "${recruitment.memberCount}/${recruitment.maxMemberCount}"
        vh.infoText.text = recruitment.recruitmentInfo
        vh.recruiterNameText.text = recruitment.recruiterName
        vh.recruiterWorldText.text = recruitment.recruiterWorld
        // bindingAdapterPosition is read when the tap happens, so it follows moves made after
        // binding instead of the position captured at bind time.
        vh.itemView.setOnClickListener { listener.onItemClick(vh.bindingAdapterPosition) }
    }
}
