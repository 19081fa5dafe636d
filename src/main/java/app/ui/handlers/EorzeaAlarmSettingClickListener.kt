/*
 * Handles three taps on the alarm setting screen, chosen by action. 0 switches the repeat buttons
 * to "lt", 1 opens the sound selection screen, and any other value closes the setting screen
 * without asking again.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.EorzeaAlarmSoundSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class EorzeaAlarmSettingClickListener(
    val activity: EorzeaAlarmSettingActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {  // repeat "lt"
                val tag = EorzeaAlarmSettingActivity.NONE3
                activity.updateRepeatButtons("lt")
            }
            1 -> {  // sound select
                val tag = EorzeaAlarmSettingActivity.NONE3
                // The alarm must already be loaded here. Its current sound goes to the selection
                // screen under DEFAULT_SOUND.
                val sound = activity.getViewModel().alarm!!.sound
                val intent = Intent(activity, EorzeaAlarmSoundSelectActivity::class.java)
                intent.putExtra("DEFAULT_SOUND", sound)
                // The selection screen starts through this screen's activity launcher, and then
                // the slide animation is applied.
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }
            else -> EorzeaAlarmSettingActivity.superOnLoad(activity)
        }
    }
}
