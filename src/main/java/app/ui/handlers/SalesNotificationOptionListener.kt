/*
 * Handles a pick in the notification frequency dialog by closing the dialog and storing the option
 * on the activity's picker and label. It then sets which time layout shows and whether save is
 * enabled. The hourly branch also reads the activity's second picker and selection model.
 */
package app.ui.handlers

import android.app.AlertDialog
import android.view.View
import app.ui.adapter.FrequencyPicker
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

/**
 * 通知頻度オプション選択時のリスナー
 *
 * @property dialog 通知オプション選択ダイアログ
 * @property activity 呼び出し元のアクティビティ
 * @property options 通知オプションリスト
 */
class SalesNotificationOptionListener(private val dialog: AlertDialog, private val activity: MarketSalesNotificationSettingActivity, private val options: List<FrequencyPicker.FrequencyOption>):
    FrequencyPicker.FrequencyPickerListener {

    override fun onOptionSelected(option: FrequencyPicker.FrequencyOption) {
        dialog.dismiss()

        // Assigns the selection before passing the options list again; this is skipped when the
        // activity's picker is null.
        activity.frequencyPicker?.apply {
            selectedOption = option
            setOptions(options)
        }

        activity.frequencyText?.text = option.label

        // A value other than these three leaves the layouts and the save button unchanged.
        when (option.value) {
            "hourly" -> {
                // 1時間毎の場合
                activity.dailyTimeLayout?.visibility = View.GONE
                activity.hourlyLayout?.visibility = View.VISIBLE

                // An empty selection is reset and handed to the adapter before save is judged.
                if (activity.selectionModel.items.isEmpty()) {
                    activity.selectionModel.reset()
                    activity.itemAdapter?.setItems(activity.selectionModel.items)
                }
                // In hourly mode, "all" needs a premium role, "specify" needs a valid selection,
                // and any other or missing choice disables save.
                when (activity.selectedFrequencyPicker?.selectedOption?.value ?: "") {
                    "all" -> {
                        activity.saveButton?.isEnabled = SightApplication.instance.isPremiumRole()
                    }
                    "specify" -> {
                        activity.saveButton?.isEnabled = activity.selectionModel.isValid()
                    }
                    else -> {
                        activity.saveButton?.isEnabled = false
                    }
                }
            }

            "daily" -> {
                // 1日の場合
                activity.dailyTimeLayout?.visibility = View.VISIBLE
                activity.hourlyLayout?.visibility = View.GONE
                // Daily mode can save only once an hour slot is chosen.
                activity.saveButton?.isEnabled = activity.selectedHourSlot != null
            }

            "disable" -> {
                // 通知を送信しないの場合
                activity.dailyTimeLayout?.visibility = View.GONE
                activity.hourlyLayout?.visibility = View.GONE
                activity.saveButton?.isEnabled = true
            }
        }
    }
}
