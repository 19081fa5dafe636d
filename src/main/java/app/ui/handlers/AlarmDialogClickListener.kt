/*
 * Handles a tap on the exact-alarm confirmation dialog, choosing the behaviour by the action
 * number given at construction. Action 0 treats the target as a checkbox and, when it is ticked,
 * stores a flag to stop showing the dialog. Any other action treats the target as the schedule
 * list screen and opens the system page for granting exact alarms.
 */
package app.ui.handlers

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.widget.CheckBox
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleListActivity

/**
 * アラーム確認ダイアログのボタンタップリスナ
 *
 */
internal class AlarmDialogClickListener(
    /**
     * チェックボックス、または一覧画面
     */
    private val target: KeyEvent.Callback,
    /**
     * 処理を切り替えるための値
     */
    private val action: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                // The cast throws if action 0 is paired with a target that is not a CheckBox, and
                // the which argument is never read, so only action decides the behaviour.
                val checkBox: CheckBox = target as CheckBox
                // チェックボックス選択済の場合
                if (checkBox.isChecked) {
                    // アラーム設定ダイアログ表示停止状態に変更
                    SettingUtil.saveBoolean("request_exact_alarm_blocked", true)
                }
            }

            else -> {
                val activity: ScheduleListActivity = target as ScheduleListActivity
                // 正確なアラームの権限付与画面を開く
                activity.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
            }
        }
    }
}
