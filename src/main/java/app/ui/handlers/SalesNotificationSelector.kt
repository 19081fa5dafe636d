/*
 * Applies a choice from the notification-target dialog: it closes the dialog, records the option
 * on the activity's picker, shows the option's label, then sets the item section and save button
 * by option key.
 */
package app.ui.handlers

import android.app.AlertDialog
import android.view.View
import app.ui.adapter.FrequencyPicker
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity

/**
 * 通知対象の選択ダイアログで選ばれた項目を画面に反映する。
 */
class SalesNotificationSelector(
    private val dialog: AlertDialog,
    private val activity: MarketSalesNotificationSettingActivity,
    private val frequencyOptions: ArrayList<FrequencyPicker.FrequencyOption>
) : FrequencyPicker.FrequencyPickerListener {

    /** ダイアログを閉じ、選択内容に応じて表示と保存ボタンの状態を更新する */
    override fun onSelected(option: FrequencyPicker.FrequencyOption) {
        dialog.dismiss()
        activity.frequencyPicker?.let {
            it.selectedOption = option
            it.setOptions(frequencyOptions)
        }
        activity.summaryText?.text = option.label
        // Only "specify" and "all" can enable saving; any other key turns the save button off and
        // leaves the item section's visibility as it was.
        when (option.key) {
            "specify" -> {
                activity.specifyView?.visibility = View.VISIBLE
                // Items load only when the view model holds none, so choosing "specify" again
                // keeps the current list and its selections.
                if (activity.viewModel.items.isEmpty()) {
                    activity.viewModel.reload()
                    activity.itemAdapter?.setItems(activity.viewModel.items)
                }
                // Saving needs at least one selected item.
                activity.saveButton?.isEnabled = activity.viewModel.hasSelectedItems()
            }
            "all" -> {
                activity.specifyView?.visibility = View.GONE
                // With "all", saving depends only on the premium role, not on any item selection.
                activity.saveButton?.isEnabled = SightApplication.instance.isPremiumRole()
            }
            else -> activity.saveButton?.isEnabled = false
        }
    }
}
