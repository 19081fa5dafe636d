/*
 * Builds a sound manager on creation and preloads each sound resource listed by the view model.
 * When the window gains focus and a saved login bonus flag is set, it parses the stored JSON
 * parameter and shows the bonus dialog. The flag is cleared before showing, so one saved request
 * yields one dialog. showDialog hosts the dialog in an overlay view added straight to the window
 * manager, outside the activity's own view tree.
 */
package app.ui.handlers

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import app.blocklist.NotificationSoundViewModel
import app.data.SoundData
import app.dialog.KupoNutsParam
import app.dialog.OverlayDialogView
import com.google.gson.Gson
import app.listener.SettingsView
import app.ui.SoundManager
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.BaseDrawerActivity

open class SoundActivity() : BaseDrawerActivity(), SettingsView {

    val viewModel: NotificationSoundViewModel by viewModels()

    private var soundManager: SoundManager? = null
    /**
     * Focus state from the previous callback, so only a false-to-true change triggers the bonus
     * check.
     */
    private var wasFocused = false

    final override fun showDialog(param: KupoNutsParam) {
        // Anchor view attached to the activity window; the overlay is shown in its own window
        val anchorView = androidx.compose.ui.platform.t0_2(this)
        val root =
            window.decorView as ViewGroup
        root.addView(anchorView)
        val overlayView = OverlayDialogView(anchorView)
        overlayView.setContent {
            OverlayAction {
                LoginBonusDialog(param, this, overlayView)
            }
        }
        // An overlay still marked as attached is disposed and removed first; adding a view already
        // held by the window manager would throw.
        if (overlayView.isLayoutPending) {
            val windowManager =
                overlayView.windowManager
            overlayView.composition?.dispose()
            overlayView.composition = null
            overlayView.requestLayout()
            windowManager.removeViewImmediate(overlayView)
            overlayView.isLayoutPending = false
        }
        // Stops if the overlay's context is not an Activity, and skips adding a window to a
        // finishing or destroyed one.
        val context =
            overlayView.context as? Activity ?: return
        if (!context.isFinishing && !context.isDestroyed) {
            val layoutParams =
                overlayView.windowParams
            val windowManager2 =
                overlayView.windowManager
            // A failure to add or update the window is swallowed, leaving isLayoutPending false.
            try {
                windowManager2.addView(overlayView, layoutParams)
                // Set after attaching and applied through updateViewLayout, so the overlay window
                // does not take focus.
                layoutParams.flags =
                    layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                windowManager2.updateViewLayout(overlayView, layoutParams)
                overlayView.isLayoutPending = true
            } catch (unused: Exception) {
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)

        val vibrator: Vibrator
        // VibratorManager exists only from API 31; older versions fetch the Vibrator service
        // directly.
        if (Build.VERSION.SDK_INT < 31) {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        } else {
            val vibratorManager =
                getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                        as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        }

        val audioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        val soundManager = SoundManager(this, vibrator, audioManager)
        this.soundManager = soundManager
        val list = viewModel.sounds
        val it: Iterator<*> = list.iterator()

        while (it.hasNext()) {
            val soundData = it.next() as SoundData
            val resource = soundData.resource
            // Entries with a null resource are skipped. Others are registered, then loaded into
            // the SoundPool at priority 1 if the pool exists.
            if (resource != null) {
                soundManager.register(resource)
                val soundPool = soundManager.soundPool
                soundPool?.load(this, resource, 1)
            }
        }
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isFinishing) return
        if (hasFocus && !this.wasFocused && SettingUtil.getBoolean2("required_show_login_bonus", false)) {
            // The !! throws if the flag is set without a stored parameter string.
            val string = SettingUtil.getString2("required_show_login_bonus_param")!!
            var loginBonus: KupoNutsParam? = null
            if (string.length > 0) {
                // Malformed JSON yields null, which keeps the flag set, so parsing is retried on
                // the next focus gain.
                loginBonus = try {
                    Gson().fromJson(string, KupoNutsParam::class.java) as KupoNutsParam
                } catch (unused: Exception) {
                    null
                }
            }
            if (loginBonus != null) {
                // Cleared before showing so later focus gains do not repeat the dialog.
                SettingUtil.saveBoolean("required_show_login_bonus", false)
                showDialog(loginBonus)
            }
        }
        // Recorded on every call, including losses of focus, so the next gain counts as a
        // transition.
        this.wasFocused = hasFocus
    }
}
