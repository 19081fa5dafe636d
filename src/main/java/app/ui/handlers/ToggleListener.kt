package app.ui.handlers

import android.widget.CompoundButton
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.SettingsActivity

/**
 * Switches of several screens; kind fixes what target is: 0 the alarm's repeat switch, 1 the
 * price notification switch of the market favourite dialog, 2 the vibration setting.
 */
class ToggleListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // The alarm setting screen's repeat switch (its on/off switch is CheckedChangeHandler 0).
            0 -> (target as EorzeaAlarmSettingActivity).viewModel.run { clock = clock!!.copy(repeat = isChecked) }
            1 -> (target as MarketPurchaseCategorySelectActivity).dirty = isChecked
            2 -> {
                val activity = target as SettingsActivity
                // 1 is on and 0 off; 2 (no vibrator) never gets a switch.
                activity.vibratorSetting = if (isChecked) 1 else 0
                SettingUtil.saveInt(activity.vibratorSetting, "setting_vibrator")
            }
        }
    }
}
