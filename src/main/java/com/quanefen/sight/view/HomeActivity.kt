package com.quanefen.sight.view

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import app.blocklist.CharacterDetailViewModel
import app.blocklist.HomeViewModel
import app.dialog.AnimationLoginBonusView
import app.dialog.KupoNutsParam
import app.dto2.AccountInfo
import app.dto2.AppSettings
import app.image.ImageFileNames
import app.presenter.Analytics
import app.ui.adapter.HomeGridAdapter
import app.ui.binding.ActivityHomeBinding
import app.ui.handlers.HomeActivityCallbacks
import app.ui.handlers.HomeClickListener
import app.ui.handlers.HomeDrawerClickListener
import app.ui.handlers.HomeAccountMenuClickListener
import app.ui.handlers.ReviewClickListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Home screen: the menu grid pages, the character header and the drawer (character change,
 * online status, review, service usage, settings).
 */
class HomeActivity : BaseDrawerActivity(), Analytics.View, BaseCustomHomeWidget.OnHomeMenuButtonClickListener {

    lateinit var binding: ActivityHomeBinding

    lateinit var viewModel: HomeViewModel

    /** The stored style's background (the wallpaper's image URL), as the home editor reads it. */
    private val background: CharacterDetailViewModel by lazy { ViewModelProvider(this).get(CharacterDetailViewModel::class.java) }

    var presenter: Analytics? = null

    // The drawer buttons reach the presenter under these names too.
    val analytics: Analytics? get() = presenter
    val pageManager: Analytics? get() = presenter

    /** The signed-in character. */
    var character: AppSettings? = null

    val accountInfo: AccountInfo? get() = presenter?.accountInfo

    var reviewManager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null

    /** Dialog shown over the home screen, closed before a reload. */
    var currentDialog: Dialog? = null

    // Guards against a double tap opening a screen twice; cleared when home shows again.
    var isNavigating = false
    var marketOpening = false
    var closeRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class finishes when the process restarted without the splash screen.
        if (isFinishing) return

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        character = SettingUtil.getAppCharacter()

        val callbacks = HomeActivityCallbacks(this)
        registerResultCallback(callbacks)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, callbacks)

        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        viewModel.loadStyle()
        // The picked wallpaper behind the grid: its kept image, as the home editor draws it (HomeMenuImageLoader).
        background.displayText.observe(this) { url ->
            val file = url.takeIf { it.isNotEmpty() }?.let { getFileStreamPath(ImageFileNames.toFileName(it)) }
            if (file != null && file.exists()) binding.viewCharacter.setImageBitmap(openFileInput(file.name).use(BitmapFactory::decodeStream))
            else binding.viewCharacter.setImageResource(0)
        }
        background.loadCharacterDetail(SightApplication.instance.getMyCharacterId())
        binding.viewPager.adapter = HomeGridAdapter(this, viewModel.sections, this, viewModel)

        binding.btnMenu.setOnClickListener { binding.drawerLayout.openDrawer(Gravity.END) }
        // The character header opens the signed-in character's profile (no id).
        binding.frameCharacter.setOnClickListener { performGameLogin(CharacterActivity::class.java) }
        binding.btnNews.setOnClickListener(HomeClickListener(this, 2))
        binding.btnSettings.setOnClickListener(HomeClickListener(this, 3))
        binding.btnEditHome.setOnClickListener(HomeAccountMenuClickListener(this, 3))
        binding.btnChangeCharacter.setOnClickListener(HomeAccountMenuClickListener(this, 2))
        binding.btnServiceUsage.setOnClickListener(HomeAccountMenuClickListener(this, 1))
        binding.btnReview.setOnClickListener { launchReview(it) }
        binding.btnOnlineStatusOn.setOnClickListener(HomeClickListener(this, 5))
        binding.btnOnlineStatusOff.setOnClickListener(HomeDrawerClickListener(this, 4))
        onItemUpdated(SettingUtil.getInt2(1, "visible_online_status"))

        // The in-app review is prepared up front so the drawer button can start it at once.
        val manager = ReviewManagerFactory.create(this)
        reviewManager = manager
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) reviewInfo = task.result
        }

        val presenter = Analytics(this, this)
        this.presenter = presenter
        setLoading(true)
        presenter.reload()
    }

    override fun onResume() {
        super.onResume()
        isNavigating = false
        marketOpening = false
        viewModel.loadAlarmCounts()
        viewModel.startUpdateClock()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopUpdateClock()
    }

    /** Menu buttons of screens that read game data open through here. */
    override fun performGameLogin(clazz: Class<*>) {
        if (isNavigating) return
        isNavigating = true
        activityLauncher.launch(Intent(this, clazz))
        applyExitAnimation(R.anim.slide_from_right)
    }

    fun reload() {
        currentDialog?.dismiss()
        setLoading(true)
        presenter?.reload()
    }

    /** Back from another screen (such as the home editor): style, alarm counts and clocks again. */
    fun refreshContent() {
        viewModel.loadStyle()
        background.loadCharacterDetail(SightApplication.instance.getMyCharacterId())
        viewModel.loadAlarmCounts()
        viewModel.startUpdateClock()
    }

    fun setLoading(show: Boolean) {
        if (show) setSpinnerVisible(true) else dismissProgressDialog()
    }

    /** An alarm was stopped from its ringing screen: the alarm tile recounts. */
    fun onAlarmStopped() {
        viewModel.loadAlarmCounts()
    }

    /** The ringing alarm was dismissed: the alarm tile drops its badge. */
    fun clearAlarmOverlay() {
        viewModel.badgeCount.set(0)
    }

    // Without a prepared in-app review, the store page opens instead.
    private fun launchReview(view: android.view.View) {
        if (reviewManager == null || reviewInfo == null) {
            HomeDrawerClickListener(this, 3).onClick(view)
            return
        }
        ReviewClickListener(0, 1, this).onClick(view)
    }

    override fun showError(error: Exception) {
        setLoading(false)
        showErrorMessage(error)
    }

    override fun onWorldStatusLoaded() {
        val info = accountInfo
        binding.txtCharacterName.text = info?.characterName ?: ""
        binding.txtWorldName.text = info?.worldName ?: ""
    }

    // The login bonus plate slides in over the screen, counts the nuts up and is removed once it
    // has slid out.
    override fun showKupoNutsDialog(param: KupoNutsParam) {
        val root = window.decorView as ViewGroup
        val overlay = ComposeView(this)
        overlay.setContent {
            AnimationLoginBonusView(kupoParam = param, onFinish = { root.removeView(overlay) })
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun refresh() {
        val sections = viewModel.eventBus.buildSections()
        viewModel.sections = sections
        val adapter = binding.viewPager.adapter as? HomeGridAdapter ?: return
        adapter.items = sections
        adapter.notifyDataSetChanged()
    }

    override fun setLoadingState(state: Int) {
        if (state == 0) setLoading(false)
    }

    /** The online status was stored: 1 shown, 0 hidden. The drawer marks the current one. */
    override fun onItemUpdated(index: Int) {
        binding.btnOnlineStatusOn.isSelected = index == 1
        binding.btnOnlineStatusOff.isSelected = index == 0
    }

    override fun refreshStatus() {
        onItemUpdated(SettingUtil.getInt2(1, "visible_online_status"))
    }

    /** The character was signed out: the stored character is dropped and the app restarts. */
    override fun onLoggedOut() {
        SettingUtil.removePreference("app_character")
        val intent = Intent(this, SplashActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun showSpinner(show: Boolean) {
        setLoading(show)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
