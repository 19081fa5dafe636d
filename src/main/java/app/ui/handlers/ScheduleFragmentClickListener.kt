/*
 * Handles clicks in the chat room screen in one of two ways, fixed at construction. Mode 0 starts
 * the schedule list for this room through the activity's launcher. Any other mode flips the
 * notification switch and reports the change to the presenter.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Click listener for [FirestoreChatRoomActivity].
 *
 * @param fragment The host [FirestoreChatRoomActivity].
 * @param mode 0 opens the schedule list; any other value toggles the notification switch.
 */
class ScheduleFragmentClickListener(
    private val fragment: FirestoreChatRoomActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val intent = Intent(fragment, ScheduleListActivity::class.java).apply {
                    putExtra("RID", fragment.roomId)
                    putExtra("TAB_IDX", 0)
                }
                fragment.activityLauncher.launch(intent)
                fragment.applyExitAnimation(R.anim.slide_from_right)
            }

            else -> {
                val isChecked = fragment.getNotificationSwitch().isChecked()
                fragment.getNotificationSwitch().setChecked(!isChecked)
                // Passes the value read before the flip, so the presenter receives the switch's
                // previous state, not the new one.
                fragment.chatRoomPresenter?.onChecked(isChecked)
            }
        }
    }
}
