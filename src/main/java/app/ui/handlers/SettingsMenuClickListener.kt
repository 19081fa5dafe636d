/*
 * Handles popup-menu item clicks for four settings screens, and contextType decides which screen
 * the activity is. Type 0 is home-menu editing, 1 is the alarm list, 2 is home style, and any
 * other value is sound effects. Each branch casts the activity to that screen, and a mismatched
 * pair throws ClassCastException. Dialogs are guarded so that repeated taps do not stack copies.
 * Nearly every path returns true, so the click counts as consumed.
 */
package app.ui.handlers

import android.view.MenuItem
import android.widget.PopupMenu
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.dto.HomeStyleSettingDto
import app.market.category.EorzeaAlarmExportDialog
import app.market.category.EorzeaAlarmImportDialog
import app.menu.ConfirmDialog
import app.ui.adapter.HomeBackgroundCategoryAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ResourceIds
import unnamed.ActionClickListener

class SettingsMenuClickListener(
    val activity: BaseDrawerActivity,
    val contextType: Int
) : PopupMenu.OnMenuItemClickListener {
    /**
     * The result is false only for an unrecognised item on the alarm screen. Every other path
     * returns true, including items a branch ignores.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (contextType) {
            0 -> {
                val editActivity = activity as EditHomeMenuActivity
                if (menuItem.itemId != ResourceIds.init_setting) {
                    return true
                }
                val currentDialog = editActivity.resetConfirmDialog
                // A reset dialog that is already showing is left alone, so a second tap does not
                // open a duplicate.
                if (currentDialog != null && currentDialog.isShowing()) {
                    return true
                }
                val message = SightRepository.instance.getMessage("Home_Custom_Reset_Confirm")
                val dialog = ConfirmDialog(editActivity, message, null)
                // The dialog is stored on the activity so the showing check above can find it on
                // the next tap.
                editActivity.resetConfirmDialog = dialog
                dialog.listener = ActionClickListener(editActivity, 15)
                dialog.show()
                return true
            }
            1 -> {
                val alarmActivity = activity as EorzeaAlarmActivity
                when (menuItem.itemId) {
                    ResourceIds.command_export -> {
                        val list = alarmActivity.viewModel.alarmList.value
                        // A null list counts as zero, so export is refused both when the list is
                        // empty and when it is not yet loaded.
                        val count = list?.size ?: 0
                        if (count == 0) {
                            ToastUtil.show("warning_aralm_list_empty", 0, null)
                            return true
                        }
                        // Looking up the fragment by its tag stops a second export dialog while
                        // one is already attached.
                        val fragment = alarmActivity.supportFragmentManager
                            .findFragmentByTag("EorzeaAlarmExportDialogFragment")
                        if (fragment != null) {
                            return true
                        }
                        EorzeaAlarmExportDialog()
                            .show(alarmActivity.supportFragmentManager, "EorzeaAlarmExportDialogFragment")
                        return true
                    }
                    ResourceIds.command_import -> {
                        val list = alarmActivity.viewModel.alarmList.value
                        val count = list?.size ?: 0
                        // Import is allowed only below the limit. For example, with maxAlarmCount
                        // 10, nine alarms open the dialog, while ten show the limit toast.
                        if (count < alarmActivity.maxAlarmCount) {
                            val fragment = alarmActivity.supportFragmentManager
                                .findFragmentByTag("EorzeaAlarmImportDialogFragment")
                            if (fragment != null) {
                                return true
                            }
                            EorzeaAlarmImportDialog()
                                .show(alarmActivity.supportFragmentManager, "EorzeaAlarmImportDialogFragment")
                            return true
                        }
                        ToastUtil.show("toast_alarm_add_ng_limit", 0, null)
                        return true
                    }
                    ResourceIds.delete_all -> {
                        val list = alarmActivity.viewModel.alarmList.value
                        // Nothing to delete when the list is known to be empty
                        if (list != null && list.size == 0) {
                            return true
                        }
                        val message = SightRepository.instance.getMessage("Alarm_Delete_All_Confirm")
                        val dialog = ConfirmDialog(alarmActivity, message, null)
                        // The listener receives the alarm activity and the value 1 and runs when
                        // the confirm dialog is answered.
                        dialog.listener = AlarmConfirmListener(alarmActivity, 1)
                        dialog.show()
                    }
                    else -> {
                        // Only this branch reports an unhandled item, so other handlers can still
                        // process it.
                        return false
                    }
                }
                return true
            }
            2 -> {
                val styleActivity = activity as HomeStyleSettingActivity
                if (menuItem.itemId != ResourceIds.init_setting) {
                    return true
                }
                val viewModel = styleActivity.viewModel
                val provider = SightDatabaseProvider.getInstance()
                val characterId = SightApplication.instance.getMyCharacterId()
                // Reset writes a fresh default setting for the current character. If a stored
                // setting exists, its custom background carries over into the new one.
                val current = provider.getDatabase().homeStyleDao().findByCid(characterId)
                if (current != null) {
                    val setting = HomeStyleSettingDto.create(characterId)
                    setting.customBackground = current.customBackground
                    provider.getDatabase().homeStyleDao().insert(setting)
                } else {
                    val setting = HomeStyleSettingDto.create(characterId)
                    provider.getDatabase().homeStyleDao().insert(setting)
                }
                viewModel.loadBackgroundCategories()
                // The adapter gets a fresh category list and a full refresh, because the stored
                // setting behind it has just been replaced.
                val adapter = styleActivity.binding.backgroundCategoryList.adapter as HomeBackgroundCategoryAdapter
                adapter.items = styleActivity.viewModel.loadBackgroundCategories()
                adapter.notifyDataSetChanged()
                // Both selectors go back to their first entry to match the default setting.
                styleActivity.binding.styleSelector.setSelection(0)
                styleActivity.binding.colorSelector.setSelection(0)
                return true
            }
            else -> {
                val soundActivity = activity as SoundEffectSettingActivity
                if (menuItem.itemId != ResourceIds.init_setting) {
                    return true
                }
                // Reset stores the same sound key under both settings, then redraws the screen so
                // the views show the saved values.
                SettingUtil.saveString("sound_effect_login_bonus", "select_se_mog_02")
                SettingUtil.saveString("sound_effect_chat_room_receive", "select_se_mog_02")
                soundActivity.updateViews()
                return true
            }
        }
    }
}
