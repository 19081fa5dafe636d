/*
 * One checked-change listener serves four screens: kind picks which type target is cast to and
 * what the new checked state does there. A target that does not match its kind throws
 * ClassCastException when the switch flips, and a kind outside 0 to 3 does nothing.
 */
package app.ui.handlers

import android.widget.CompoundButton
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import app.market.category.ItemMarketListingFragment
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class CheckedChangeHandler(val target: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val activity = target as EorzeaAlarmSettingActivity
                val vm = activity.viewModel
                // The clock is replaced by a copy in which only active changes; a null clock
                // throws here.
                vm.clock = vm.clock!!.copy(active = isChecked)
            }
            1 -> {
                val activity = target as ItemMarketListingActivity
                activity.isCheckboxChecked = isChecked
            }
            2 -> {
                val activity = target as NewsNotificationSettingActivity
                // Ignores isChecked and only calls toggleSetting(3), whichever way the switch
                // moved.
                activity.toggleSetting(3)
            }
            3 -> {
                val fragment = target as ItemMarketListingFragment
                fragment.commissionCallback?.setTaxIncluded(isChecked)
                fragment.updateCommissionBackground(isChecked)
                fragment.updateListingState()
                // The toast appears only when the fee is turned on, after the fee state and
                // listing have been updated.
                if (isChecked) {
                    ToastUtil.showToast(1, fragment.context?.getString(R.string.popup_message_price_with_fee))
                }
            }
        }
    }
}
