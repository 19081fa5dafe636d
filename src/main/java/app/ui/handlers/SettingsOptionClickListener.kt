/*
 * Handles taps on the settings screen by mode. Mode 0 defers to the screen's
 * confirmScheduleSelection. Mode 1 opens the sound effect settings, mode 2 opens the system
 * notification settings for this app, and mode 3 has the presenter save setting 1. Any other mode
 * resets the resource URL and databases and restarts at the splash screen.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.chat.message.AppDatabase
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class SettingsOptionClickListener(
    val activity: SettingsActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.confirmScheduleSelection()
            }
            1 -> {
                activity.activityLauncher.launch(
                    Intent(
                        activity,
                        SoundEffectSettingActivity::class.java
                    )
                )
                activity.applyExitAnimation(R.anim.slide_from_right)
            }
            2 -> {
                val n = Intent()
                // The package is put under both the older "app_package"/"app_uid" extras and the
                // newer EXTRA_APP_PACKAGE key, so the system settings page can find the app across
                // Android versions.
                n.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                n.putExtra("app_package", activity.packageName)
                n.putExtra("app_uid", activity.applicationInfo.uid)
                n.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                activity.activityLauncher.launch(n)
            }
            3 -> {
                // With no presenter, the tap is ignored.
                val it = activity.presenter ?: return
                it.saveSetting(1)
            }
            else -> {
                // Forgets the resource URL and closes the databases before relaunching at the
                // splash screen.
                SettingUtil.removePreference("resource_url")
                AppDatabase.clear()

                val intent = Intent(
                    activity,
                    SplashActivity::class.java
                )
                intent.setAction("android.intent.action.MAIN")
                // NEW_TASK together with CLEAR_TASK discards the current task, so the splash
                // starts a fresh one with nothing to go back to.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
        }
    }
}
