/*
 * Acts as a splash screen: it reads the stored login state and opens the start screen, character
 * selection or home, and it drives the download and update progress views through SplashView.
 * onCreate sets up an edge-to-edge window and then calls initViews, which subclasses may override.
 * The progress and error dialog methods go through runOnUiThread, so background work can call
 * them. Every navigation path starts the next screen, clears the task with finishAffinity and
 * applies a fade. Before opening home it refreshes widgets, clears the social cache, reports the
 * chat message count and loads the blacklist.
 */
package app.ui.handlers

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import animation.ActionCallback
import animation.ErrorHandler.showErrorDialogForTag
import app.alarm.WidgetSettingsHelper
import app.blocklist.AddressBookViewModel
import app.chatlog.ResourceInfo
import app.common.data.SightRepository
import app.compat3.CallbackDispatcher
import app.dto2.AppSettings
import app.listener.SplashView
import app.menu.ClickDispatcher
import app.menu.ConfirmDialog
import app.presenter.CharacterPresenter
import app.social.SocialCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.truncateCalendar
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.StartupActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.text.DecimalFormat
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.recordEvent
import util001.framework.init.SharedConstants

open class LaunchActivity : BaseDrawerActivity(), SplashView {
    /**
     * All view fields stay null until initViews runs and also stay null when the layout lacks the
     * view, so callers use safe calls on them.
     */
    var downloadView: RelativeLayout? = null
    var downloadProgressBar: ProgressBar? = null
    var progressText: TextView? = null
    var totalText: TextView? = null
    var updateView: RelativeLayout? = null
    var updateProgressBar: ProgressBar? = null
    var loadingIcon: LoadingIcon? = null
    var statusHolder: CharacterPresenter? = null
    /**
     * Supplies loadBlacklist, the last step before home is opened.
     */
    val viewModel: AddressBookViewModel by viewModels()

    /** The open transition; setting it registers it again (API 34+). */
    var enterAnimation: Int = R.anim.fade_in
        set(value) {
            field = value
            applyOpenTransition(value)
        }

    /** The close transition; setting it registers it again (API 34+). */
    var exitAnimation: Int = R.anim.fade_out
        set(value) {
            field = value
            applyCloseTransition(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the base setup, no window, action bar or view
        // setup is done.
        val isFinishing = isFinishing
        if (isFinishing) {
            return
        }

        // Registers the same fades the properties default to, calling the helpers directly rather
        // than through the property setters.
        applyOpenTransition(R.anim.fade_in)
        applyCloseTransition(R.anim.fade_out)
        // A zero status bar colour together with setDecorFitsSystemWindows(false) draws content
        // behind the system bars; the insets listener set in initViews handles the padding.
        window.statusBarColor = 0
        WindowCompat.setDecorFitsSystemWindows(window, false)

        configureActionBar()
        showDetails = false
        backEnabled = false

        // Runs last, so an override of initViews sees the window already set up.
        initViews()
    }

    // The back key is ignored on this screen.
    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Any other key returns true only when the base class handled it.
        if (keyCode == 4) {
            return false
        }

        if (!super.onKeyDown(keyCode, event)) return false

        return true
    }

    /**
     * Three outcomes: no token goes to the start screen, a token without a saved character goes to
     * character selection, and a token with a character goes on to the home path below.
     */
    override fun checkLoginAndNavigate() {
        val accessToken = SettingUtil.decryptString("app_token")
        if (accessToken.isNotEmpty()) {
            val loginCharacterDto = SettingUtil.getAppCharacter()
            if (loginCharacterDto != null) {
                val widgetSettingsHelper = WidgetSettingsHelper()
                // The widget update runs in its own IO scope, not tied to this activity, so it
                // continues after finishAffinity.
                CoroutineScope(Dispatchers.IO).launch {
                    widgetSettingsHelper.update(this@LaunchActivity)
                }
                SocialCache.cached = null
                setVersionCheckText(R.string.process_text_update_social)
                // Shared by both blacklist callbacks, so a failed load still reaches home.
                val goToHome = {
                    showChatMessageReminder()
                    startActivity(Intent(this, HomeActivity::class.java))
                    finishAffinity()
                    applyExitAnimation(R.anim.fade_in)
                }
                viewModel.loadBlacklist(
                    onSuccess = { goToHome() },
                    onError = { goToHome() }
                )
            } else {
                goToCharacterSelection()
            }
        } else {
            goToStartScreen()
        }
    }

    final override fun setLoadingVisibility(visibility: Int) {
        downloadView?.visibility = visibility
        loadingIcon?.visibility = visibility
    }

    final override fun updateDownloadProgress(total: Int, loaded: Int) {
        // ProgressUpdateTask takes loaded before total, the reverse of this method's parameter
        // order.
        runOnUiThread(ProgressUpdateTask(this, loaded, total))
    }

    final override fun updateUpdateProgress(i: Int) {
        runOnUiThread(RetryCallback(i, 0, this))
    }

    override fun showMessageSubDialog(params: ResourceInfo) {
        val menuEntry = SightRepository.findMenuEntry(SharedConstants.BOOT_RESOURCE_DOWNLOAD_CONFIRM)
        val map = HashMap<String, List<String>>()
        // The size is converted from bytes to MiB before formatting: 5,242,880 bytes / 1024 / 1024
        // = 5.0. The MessageSub list holds the file count first and the size second.
        map["MessageSub"] =
            listOf(params.fileCount.toString(), DecimalFormat(SharedConstants.GROUPED_NUMBER_FORMAT).format(params.totalBytes.toDouble() / 1024.0 / 1024.0))
        val confirmDialog = ConfirmDialog(this, menuEntry, map)
        // Passes params through so the dialog's button handler gets the same resource info.
        confirmDialog.listener = ClickDispatcher(6, this, params)
        confirmDialog.show()
    }

    override fun saveLoginCharacter(loginCharacterDto: AppSettings) {
        // Stored as the current character under app_character and also passed to
        // addLoginCharacter.
        SettingUtil.saveObject(loginCharacterDto, "app_character")
        SettingUtil.addLoginCharacter(loginCharacterDto)
    }

    /**
     * Like the other navigation methods, finishAffinity removes this screen from the task, so back
     * cannot return to it.
     */
    final override fun goToStartupScreen() {
        startActivity(Intent(this, StartupActivity::class.java))
        finishAffinity()
        applyExitAnimation(R.anim.fade_in)
    }

    override fun goToCharacterSelection() {
        startActivity(Intent(this, CharacterSelectionActivity::class.java).apply {
            // Only character selection receives this extra.
            putExtra("START_LOGIN_ACTIVITY", true)
        })
        finishAffinity()
        applyExitAnimation(R.anim.fade_in)
    }

    final override fun goToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finishAffinity()
        applyExitAnimation(R.anim.fade_in)
    }

    override fun goToStartScreen() {
        startActivity(Intent(this, StartActivity::class.java))
        finishAffinity()
        applyExitAnimation(R.anim.fade_in)
    }

    final override fun showErrorDialog(key: String, callback: ActionCallback?, messages: Map<String, List<String>>?) {
        runOnUiThread { showErrorDialogForTag(this, key, messages, callback) }
    }

    final override fun setVersionCheckText(i: Int) {
        // Returns silently when the current layout has no version text view.
        val textView = findViewById<TextView?>(R.id.txt_check_version) ?: return
        textView.setText(i)
    }

    // Reports the stored chat message count at most once per day, then resets it;
    // five or more messages also set the review request flag.
    private fun showChatMessageReminder() {
        // With no stored time, now is saved, so the comparison below cannot pass on this first
        // call.
        var sendLoginTime = SettingUtil.getLong2("lase_send_chat_message_count_at")
        if (sendLoginTime <= 0L) {
            sendLoginTime = System.currentTimeMillis()
            SettingUtil.saveLong(sendLoginTime, "lase_send_chat_message_count_at")
        }
        // With a count of zero nothing is reported and the stored time is kept.
        val messageCount = SettingUtil.getInt2(0, "chat_message_count")
        if (messageCount > 0) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = sendLoginTime
            val now = System.currentTimeMillis()
            val nextDayCalendar = Calendar.getInstance().apply {
                timeInMillis = now
                truncateCalendar(this, 1)
            }

            // Both times go through the same truncateCalendar call; reporting happens only when
            // now's truncated time is strictly after the stored one.
            if (nextDayCalendar.after(
                    Calendar.getInstance().apply {
                        timeInMillis = calendar.timeInMillis
                        truncateCalendar(this, 1)
                    })
            ) {
                recordEvent(SightApplication.instance.baseContext, SharedConstants.REVIEW_MESSAGE_COUNT, listOf(messageCount.toString()))
                // A count of 3 records the event and resets the count and time; a count of 7 also
                // saves 7 under the review request key before resetting.
                if (messageCount < 5) {
                    SettingUtil.saveLong(now, "lase_send_chat_message_count_at")
                    SettingUtil.saveInt(0, "chat_message_count")
                } else {
                    SettingUtil.saveInt(messageCount, "review_request_flag_chat_message_count")
                    SettingUtil.saveLong(now, "lase_send_chat_message_count_at")
                    SettingUtil.saveInt(0, "chat_message_count")
                }
            }
        }
    }

    /**
     * Open so subclasses with other layouts can replace the lookups; the nullable lookups tolerate
     * views their layout lacks.
     */
    open fun initViews() {
        downloadView = findViewById(R.id.view_download)
        downloadProgressBar = findViewById(R.id.progress_bar_download)
        progressText = findViewById(R.id.txt_progress)
        totalText = findViewById(R.id.txt_total)
        updateView = findViewById(R.id.view_update)
        updateProgressBar = findViewById(R.id.progress_bar_update)

        // The loading icon is made visible at once; setLoadingVisibility later shows or hides it
        // together with the download view.
        loadingIcon = findViewById<LoadingIcon?>(R.id.icon_loading)?.apply {
            setIcon(R.drawable.loading_icon, false)
            visibility = View.VISIBLE
        }

        // Insets for the edge-to-edge window set up in onCreate are delivered through this
        // listener.
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView,
            CallbackDispatcher(this, 8)
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
