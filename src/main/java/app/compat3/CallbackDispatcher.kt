package app.compat3

import android.content.Intent
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dto2.GroupSettings
import app.market.category.ItemMarketListingFragment
import app.message.ScheduleIntentData
import app.presenter.ChatMembersPresenter
import com.google.android.gms.tasks.OnFailureListener
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ChatRoomMemberSelectActivity
import com.quanefen.sight.view.ReportEditActivity
import com.quanefen.sight.view.ScheduleGroupResponseActivity
import com.quanefen.sight.view.VentureTaskListActivity
import util001.framework.init.SharedConstants
import util001.framework.init.StringConstants
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.quanefen.sight.view.EorzeaAlarmSettingActivity

/**
 * One callback object for several screens; kind picks what it does and how target is cast.
 * Insets: 8 (LaunchActivity) and 19 (StartActivity). Failure: 2 (ChatMembersPresenter).
 * Refresh: 22 (ItemMarketListingFragment). Activity results: 6, 7, 11, 14, 16 and 20.
 */
class CallbackDispatcher(
    private val target: Any,
    private val kind: Int
) : OnApplyWindowInsetsListener, OnFailureListener, SwipeRefreshLayout.OnRefreshListener,
    BaseDrawerActivity.IntentCallback {

    /**
     * The decor no longer fits system windows, so it is padded by the system bars to keep the
     * content clear of them. The insets are returned so child views still receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    // A failed member fetch is shown as an error.
    override fun onFailure(e: Exception) {
        (target as ChatMembersPresenter).view.showError(e)
    }

    // Pull-to-refresh asks the host to reload the listings.
    override fun onRefresh() {
        (target as ItemMarketListingFragment).listener?.refreshListings()
    }

    override fun onResult(intent: Intent?) {
        val data = intent ?: return
        when (kind) {
            // Back from the icon setting screen: the chosen icon becomes the current one.
            6 -> {
                val activity = target as ChatGroupSettingsActivity
                if (data.getStringExtra(SharedConstants.ACTIVITY_NAME) != SharedConstants.CHAT_ROOM_ICON_SETTING_ACTIVITY) return
                val icon = data.getSerializableExtra("ICON_DATA") as GroupSettings? ?: return
                activity.iconSettingSecondary = icon
                if (icon.cid.isNotEmpty()) {
                    activity.showCharacterIcon(icon.cid)
                } else {
                    activity.showPresetIcon(icon.number)
                }
            }
            // Group settings asked to close this screen as well.
            7 -> if (data.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                (target as ChatRoomMemberSelectActivity).finish()
            }
            // Back from the alarm sound choice: the chosen sound becomes the alarm's and is shown.
            11 -> {
                val activity = target as EorzeaAlarmSettingActivity
                if (data.getStringExtra(StringConstants.SOUND_RESULT_KEY) != StringConstants.SOUND_RESULT_TAG) return
                val sound = data.getStringExtra(StringConstants.EXTRA_SELECTED_SOUND) ?: return
                activity.viewModel.clock = activity.viewModel.clock!!.copy(sound = sound)
                activity.binding!!.soundText.text =
                    ResourceHelper.ResourceLookup.resolveString(activity, "select_alarm_$sound", null)
            }
            // The confirmation screen asked to close the edit screen too.
            14 -> if (data.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                (target as ReportEditActivity).finish()
            }
            // Back from the response screen: a date's answer (RESULT_DATA, sent without the
            // screen's name) is kept for that date; else the update flag is passed on, and the
            // screen closes only on request.
            16 -> {
                val activity = target as ScheduleGroupResponseActivity
                data.getParcelableExtra<ScheduleIntentData>("RESULT_DATA")?.let { result ->
                    activity.repeatInfo?.schedules?.firstOrNull { it.startTime == result.startTime.time }?.answer = result.originalResponse
                    activity.findViewById<RecyclerView>(R.id.schedule_attendance_list).adapter?.notifyDataSetChanged()
                    return
                }
                if (data.getStringExtra(SharedConstants.ACTIVITY_NAME) != "ScheduleResponseActivity") return
                activity.updatePrevActivity = data.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)
                if (data.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) {
                    activity.finishPrevActivity = true
                    activity.finish()
                }
            }
            // A venture was requested: record it and return to the caller.
            20 -> {
                val activity = target as VentureTaskListActivity
                // The confirmation has closed: a back pressed while it opened is done now.
                activity.confirmLaunched = false
                if (data.getStringExtra(SharedConstants.ACTIVITY_NAME) == "VentureRequestConfirmActivity" &&
                    data.getBooleanExtra("VENTURE_REQUESTED", false)
                ) {
                    activity.ventureRequested = true
                    activity.finish()
                } else if (activity.finishRequested) {
                    activity.finishWithAnimation()
                }
            }
        }
    }
}
