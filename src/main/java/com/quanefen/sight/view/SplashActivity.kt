/*
 * SplashActivity is the launch screen. On creation it starts ScreenStateService if that service is
 * not already running, schedules widget updates when widgets exist, and starts Koin once per
 * process. When the window first gains focus it creates a VersionChecker, which
 * checkLoginAndNavigate then uses. The navigation callbacks open the start, character selection or
 * welcome screens, and every launch goes through the overridden startActivity, which finishes this
 * screen.
 */
package com.quanefen.sight.view

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.ui.handlers.LaunchActivity
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.widget.ScreenStateService
import com.quanefen.sight.widget.worker.AppWidgetWorker
import com.google.android.gms.common.GoogleApiAvailability
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.data.SoundData
import app.alarm.WidgetSettingsHelper
import listener.PaymentPanel
import app.chatlog.ResourceInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import presenter.VersionChecker
import app.blocklist.NotificationSoundViewModel

class SplashActivity : LaunchActivity(), PaymentPanel {

    private val viewModel2 : NotificationSoundViewModel by viewModels()

    /**
     * Runs at construction, before onCreate, so the app language is set before any view is
     * inflated.
     */
    init {
        SettingUtil.initAppLanguage()
    }

    private val koinModules: Module = module { }

    private var versionChecker: VersionChecker? = null

    /**
     * getErrorDialog can return null when the error code has no user-resolvable dialog, so callers
     * receive a nullable Dialog.
     */
    override fun createPlayServicesErrorDialog(errorCode: Int): Dialog? {
        val apiAvailability = GoogleApiAvailability.getInstance()
        return apiAvailability.getErrorDialog(
                this,
                errorCode,
                9000
        )
    }

    override fun goToStartScreen() {
        startActivity(Intent(this, StartActivity::class.java))
    }

    override fun goToCharacterSelection() {
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        intent.putExtra("START_LOGIN_ACTIVITY",true)
        startActivity(intent)
    }

    override fun openWelcome() {
        startActivity(Intent(this, WelcomeActivity::class.java))
    }

    /**
     * Every navigation from the splash goes through here. Finishing right after the launch removes
     * the splash from the back stack, and the fade transition replaces the default animation.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        finish()
        applyTransition(R.anim.fade_in, R.anim.hold)
    }

    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_splash)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyCloseTransition(R.anim.fade_in)
        applyOpenTransition(R.anim.fade_out)

        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Passing Integer.MAX_VALUE asks for the whole list of running services, and a match is
        // made by comparing fully qualified class names.
        val isRunning = manager.getRunningServices(Integer.MAX_VALUE).any {
            ScreenStateService::class.java.name == it.service.className
        }
        if (!isRunning) {
            // Below API 26 the service is started directly; from 26 on the start goes through
            // ContextCompat.startForegroundService.
            if (Build.VERSION.SDK_INT < 26) {
                val intent = Intent(applicationContext, ScreenStateService::class.java)
                applicationContext.startService(intent)
            } else {
                val intent = Intent(applicationContext, ScreenStateService::class.java)
                ContextCompat.startForegroundService(applicationContext, intent)
            }
        }

        // Update work is scheduled only when at least one widget exists, so no background work is
        // queued for users without widgets.
        if (WidgetSettingsHelper().hasWidgets(this)) {
            AppWidgetWorker.scheduleUpdates()
        }

        // Koin is started only once per process
        if (GlobalContext.getOrNull() == null) {
            // The module list holds only the empty koinModules defined on this class.
            startKoin {
                androidContext(this@SplashActivity.applicationContext)
                modules(koinModules)
            }
        }
    }

    /**
     * If the window has never gained focus, no checker exists yet and the call returns without
     * checking or navigating.
     */
    override fun checkLoginAndNavigate() {
        // バージョンチェックを行う
        val checker = versionChecker ?: return
        checker.checkVersion()
    }

    override fun checkPlayServices(): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)

    override fun showMessageSubDialog(params: ResourceInfo) {
        // Hides the version-check view before the message dialog appears so the two are not shown
        // together.
        findViewById<FrameLayout>(R.id.view_check_version).visibility = View.GONE
        super.showMessageSubDialog(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // バージョン確認
        if (versionChecker == null && hasFocus) {
            // The checker is built on the first focus gain only; later focus changes reuse that
            // instance.
            versionChecker = VersionChecker(this, this)
        }
    }

    // Back navigation is ignored on the splash screen
    override fun onBackPressed() {}

    override fun filterEnabledItems(): ArrayList<SoundData> {
        val sounds = viewModel2.sounds
        // Returns a new list. Only items whose isNotification is exactly true are kept; all others
        // are left out.
        return sounds.filterTo(ArrayList()) { it.isNotification == true }
    }
}
