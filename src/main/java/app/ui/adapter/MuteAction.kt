package app.ui.adapter

import android.content.DialogInterface
import android.content.Intent
import app.dto2.ScheduleModel
import app.ui.handlers.AddressBookBaseFragment
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The "others" dialog of a member's comment on the schedule member list ([kind] 1): 0 blocks or
 * unblocks the member, 1 opens the report form for the comment, 2 cancels. The list's screen is
 * an address-book screen, which does the blocking.
 */
class MuteAction(
    kind: Int,
    private val adapter: MemberListView,
    private val item: MemberListHolder.MemberListItem
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val screen = adapter.context as AddressBookBaseFragment
        val character = item.character
        when (which) {
            0 -> {
                val refresh = { adapter.notifyDataSetChanged() }
                if (character.isBlocked) {
                    screen.removeFromBlockList(character, refresh)
                } else {
                    screen.showBlockDialog(character, refresh)
                }
            }
            1 -> {
                val member = item.member
                val intent = Intent(screen, ReportEditActivity::class.java)
                intent.putExtra("ID", adapter.schedule?.id ?: "")
                intent.putExtra("SCHEDULE_MEMBER", ScheduleModel.Member(member.cid, member.comment, member.role))
                screen.activityLauncher.launch(intent)
                screen.applyExitAnimation(R.anim.slide_from_bottom)
            }
        }
    }
}
