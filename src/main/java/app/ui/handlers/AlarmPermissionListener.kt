/*
 * Opens the system settings screen for exact-alarm permission when a button of the dialog it
 * listens to is clicked.
 */
package app.ui.handlers

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.quanefen.sight.view.EorzeaAlarmActivity

class AlarmPermissionListener(
    private val activity: EorzeaAlarmActivity
) : DialogInterface.OnClickListener {

    /**
     * The button index is ignored, so every button opens the settings screen.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
    }
}
