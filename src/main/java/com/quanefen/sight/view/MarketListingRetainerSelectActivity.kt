/*
 * Shows the signed-in character's retainers for market listings and lets the user open one
 * retainer's items. RetainerMarketPresenter loads the list and calls back into onListingsLoaded,
 * which fills the adapter and reveals the content. A tap either shows a rename refusal dialog or
 * sends a RetainerRequest, with renameInProgress blocking repeat taps and exits until
 * clearRenameFlag runs. showSalesNotification fills the check-time text and sets
 * pendingMessageKey, which scheduleAnnounce later reads to pick the announcement it slides in.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationHelper
import app.chatlog.RetainerInfo
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.db.repo.ActionDispatcher
import app.db.repo.getCharacterInfo
import app.listener.NotificationView
import app.listener2.MultiCallback
import app.menu.ConfirmDialog
import app.menu.RetainerMenu
import app.presenter.ErrorDismissHandler
import app.presenter.RetainerDataResetAction
import app.presenter.RetainerMarketPresenter
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.RetainerRequest
import app.ui.adapter.RetainerSelectAdapter
import app.ui.handlers.RetainerSelectClickListener
import app.ui.handlers.RetainerSelectNegativeClickListener
import app.ui.handlers.SettingClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce202
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.SalesNotification
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import java.util.TimeZone

class MarketListingRetainerSelectActivity : BaseDrawerActivity(), RetainerSelectAdapter.RetainerSelectListener,
    NotificationView {

    // Lifecycle state
    var pendingMessageKey = ""
    /**
     * Set by markNeedsRefresh and cleared only by a non-empty load, so it survives loads that
     * return no retainers.
     */
    var needsListRefresh = false
    /**
     * Set by onListingClick before either the dialog or the request path. Only clearRenameFlag
     * resets it, and while it is true, taps, finishWithAnimation and back presses are ignored.
     */
    var renameInProgress = false
    /**
     * Read from the "WKT" intent extra, false when absent, and passed on unchanged to the retainer
     * items screen.
     */
    var wktEnabled = false
    /**
     * Set once leaving has begun and never reset here, so listing taps stay blocked for the rest
     * of this activity's life.
     */
    var isPaused = false

    // View references
    var retainerList: RecyclerView? = null
    var retainerAdapter: RetainerSelectAdapter? = null
    var retainerLoader: RetainerMarketPresenter? = null
    /**
     * While this banner is visible, scheduleAnnounce delays the other announcement by 3000 ms.
     */
    var announceView3: Announce202? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished in super.onCreate; returning here skips
        // inflating the layout and starting a fetch for an activity that is going away.
        if (isFinishing) return

        val characterId = SightApplication.instance.getMyCharacterId()
        getCharacterInfo(characterId)

        wktEnabled = intent.getBooleanExtra("WKT", false)

        setContentView(R.layout.activity_market_listing_retainer_select)

        retainerList = findViewById(R.id.recycler_retainer_list)
        retainerList?.layoutManager = LinearLayoutManager(this)
        retainerAdapter = RetainerSelectAdapter(this, this)
        retainerList?.adapter = retainerAdapter

        announceView3 = findViewById(R.id.announce202)

        // The settings icon starts unclickable and dimmed to 0.2 alpha, and only
        // showSalesNotification restores it. Settings therefore can't be opened before the
        // notification state is known.
        val settingIcon = findViewById<QUANEFENAppIcon>(R.id.icon_setting)
        if (settingIcon != null) {
            settingIcon.setOnClickListener(RetainerSelectClickListener(this, 1))
            settingIcon.setClickable(false)
            settingIcon.alpha = 0.2f
        }

        announceView = findViewById(R.id.announce)

        val settingLayout = findViewById<LinearLayout>(R.id.layout_setting)
        settingLayout?.setOnClickListener(SettingClickListener(this, 1))

        setTitleRes(R.string.e001_title)

        // The inflated view is installed only if it is a QUANEFENAppIcon; otherwise the action
        // view fields keep their base-class values. Its listener uses code 0, while the settings
        // icon uses code 1.
        val actionBar = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
        if (actionBar is QUANEFENAppIcon) {
            actionBar.apply {
                setText(R.string.ICON_app_view_refresh)
                setOnClickListener(RetainerSelectClickListener(this@MarketListingRetainerSelectActivity, 0))
            }
            actionView = actionBar
            actionViewEnabled = true
            menuVisible = false
        }

        registerResultCallback(MultiCallback(this, 11))

        // The fetch runs last, after the adapter, list and announce views exist, because the load
        // callbacks write to all of them.
        retainerLoader = RetainerMarketPresenter(this)
        retainerLoader?.fetchRetainers()
    }

    override fun onListingsLoaded(retainers: List<RetainerInfo>) {
        val footer = findViewById<LinearLayout>(R.id.layout_footer)

        // An empty list shows the content at once with a warning offering the Lodestone button,
        // and it hides the footer.
        if (retainers.isEmpty()) {
            showContent()
            showWarningWithDetails(
                "Retainer_List_Blank",
                hashMapOf(
                    SharedConstants.BUTTON_ACTION to listOf(
                        getString(R.string.LANG_lodestone),
                    ),
                ),
                null,
            )
            footer?.visibility = View.GONE
        } else {
            // With retainers present, the content is revealed only on the list's next layout pass,
            // after the submitted rows have been laid out. The listener removes itself, so it runs
            // once per load.
            retainerList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    showContent()
                    retainerList?.removeOnLayoutChangeListener(this)
                }
            })

            // The alert state comes from the stored notification row for this character. When
            // there is no row, the adapter keeps whatever alertState it already had. The query
            // runs on the calling thread.
            retainerAdapter?.let { adapter ->
                val dao = SightDatabaseProvider.getInstance().getDatabase().marketSalesNotificationDao()
                val characterId = SightApplication.instance.getMyCharacterId()
                val notification = dao.findByCid(characterId)
                if (notification != null) {
                    adapter.alertState = notification.interval
                }
            }
            retainerAdapter?.submitList(retainers)
            hideWarning()
            footer?.visibility = View.VISIBLE
        }

        // An empty result leaves the refresh flag set, so the action view is updated only by a
        // later load that has rows.
        if (needsListRefresh && retainers.isNotEmpty()) {
            updateActionView(true)
            needsListRefresh = false
        }
    }

    override fun markNeedsRefresh() {
        needsListRefresh = true
    }

    override fun onListingClick(retainer: RetainerInfo) {
        if (isPaused) return
        if (renameInProgress) return
        // The flag is set before branching, so both the dialog and the network path need
        // clearRenameFlag before another tap is accepted.
        renameInProgress = true

        val character = retainer.character
        // A renamed character can't be opened. The confirm dialog's negative button uses code 1 of
        // RetainerSelectNegativeClickListener.
        if (character.isRenamed) {
            val dialog = ConfirmDialog(this, SightRepository.findMenuEntry("Retainer_Ng_Rename"), null)
            dialog.negativeListener = RetainerSelectNegativeClickListener(this, 1)
            dialog.show()
        } else {
            retainerLoader?.let { loader ->
                loader.view.showLoading(true)
                // keepOverlay keeps the loading shown by the previous line in place. On success,
                // RetainerDataResetAction gets both the tapped retainer and the presenter. On
                // failure, ErrorDismissHandler gets only the presenter.
                MarketApiProvider.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        requestApi = RetainerRequest(
                            character.retainerId
                        ),
                        onSuccess = RetainerDataResetAction(retainer, loader),
                        onFailure = ErrorDismissHandler(loader),
                        keepOverlay = true
                    ),
                )
            }
        }
    }

    override fun onListingLongPress(menu: RetainerMenu, selection: RetainerInfo) {
        // The dispatcher must be attached before show so that menu item choices act on this
        // selection with code 4.
        menu.itemAction = ActionDispatcher(4, selection, this)
        menu.show()
    }

    override fun openRetainerItems(selection: RetainerInfo) {
        val intent = Intent(this, MarketListingRetainerItemsActivity::class.java)
        intent.putExtra("SELECTION", selection)
        intent.putExtra("WKT", wktEnabled)
        activityLauncher.launch(intent)
        // The transition is applied right after launch, so the new screen slides in from the
        // right.
        applyExitAnimation(R.anim.slide_from_right)
    }

    override fun clearRenameFlag() {
        renameInProgress = false
    }

    override fun showListingCount(selection: RetainerInfo) {
        // A count of 0 or below shows no banner. For example, a listing count of 3 sets up the
        // banner and slides it in with no delay.
        if (selection.listingCount.toInt() <= 0) return
        announceView3?.setup(selection)
        AnimationHelper.slideInWithFade(this, announceView3, 0)
    }

    override fun showSalesNotification(
        notification: SalesNotification,
        retainers: List<RetainerInfo>,
    ) {
        // An empty list returns before anything changes, so the check-time text, the warning icon
        // and the disabled settings icon all stay as they were.
        if (retainers.isEmpty()) return
        val txtCheckTime = findViewById<QUANEFENTextView>(R.id.txt_check_time)

        // An interval other than the four handled strings leaves the check-time text unchanged.
        when (notification.param.interval) {
            "disable" -> {
                txtCheckTime.text = ResourceHelper.ResourceLookup.resolveString(this, "format_notification_none", null)
            }

            "initial" -> {
                txtCheckTime.text = SharedConstants.DASH
                // The guide dialog appears at most once. The flag is saved right after show,
                // whichever button later closes the dialog.
                val noticeShown = SettingUtil.getBoolean2("sales_notification_dialog_shown", false)
                if (!noticeShown) {
                    val dialog = ConfirmDialog(
                        this,
                        SightRepository.findMenuEntry("Market_SoldNotification_Guide"),
                        null,
                    )
                    dialog.listener = SettingClickListener(this, 0)
                    dialog.negativeListener = RetainerSelectNegativeClickListener(this, 0)
                    dialog.show()
                    SettingUtil.saveBoolean("sales_notification_dialog_shown", true)
                }
            }

            "daily" -> {
                // For example, timeRangeValue [9] builds a calendar at 9 o'clock in the device
                // time zone and formats that time after the day label.
                val dayLabel = ResourceHelper.ResourceLookup.resolveString(this, "format_interval_day", null)
                // The first value is the hour; an empty list falls back to midnight.
                val hour = notification.param.timeRangeValue.firstOrNull() ?: 0
                txtCheckTime.text =
                    ResourceHelper.ResourceLookup.resolveString(
                        this,
                        "e002_timeframe_template",
                        listOf(
                            dayLabel,
                            ResourceHelper.ResourceLookup.resolveWithDates(
                                this,
                                "format_time",
                                null,
                                listOf(
                                    DateTimeUtil.getCalendarAtHour(
                                        hour,
                                        TimeZone.getDefault().id,
                                    ).timeInMillis,
                                ),
                            ),
                        ),
                    )
            }

            "hourly" -> {
                // A timeRange other than "specify" or "all" leaves the second part of the template
                // empty.
                val timeFrame =
                    when {
                        notification.param.timeRange == "specify" ->
                            ResourceHelper.ResourceLookup.resolveString(this, "format_timeframe_select", null)
                        notification.param.timeRange == "all" ->
                            ResourceHelper.ResourceLookup.resolveString(this, "format_timeframe_all", null)
                        else -> ""
                    }
                txtCheckTime.text =
                    ResourceHelper.ResourceLookup.resolveString(
                        this,
                        "e002_timeframe_template",
                        listOf(ResourceHelper.ResourceLookup.resolveString(this, "format_interval_hour", null), timeFrame),
                    )
            }
        }

        // The icon is hidden first, and only the first matching case below shows it again.
        val checkTimeIcon = findViewById<QUANEFENAppIcon>(R.id.icon_check_time)
        if (checkTimeIcon != null) checkTimeIcon.visibility = View.GONE

        // Cleared so that a key from an earlier call can't outlive a state that no longer warrants
        // it.
        pendingMessageKey = ""

        val selectedRetainers = retainers.filter { it.isSelected }

        when {
            // Order matters here. A non-premium user on "hourly" with no selected retainers gets
            // Ng_Reset, not Ng_Target.
            !SightApplication.instance.isPremiumRole() &&
                "hourly" == notification.param.interval -> {
                pendingMessageKey = "Market_SoldNotification_Ng_Reset"
                checkTimeIcon?.apply {
                    setText(R.string.ICON_app_symbol_alert_circle)
                    setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@MarketListingRetainerSelectActivity, SharedConstants.COMMON_TXT_WARNING_COLOR))
                    visibility = View.VISIBLE
                }
            }

            // This also matches "initial", so a fresh setting with no retainer selected shows the
            // alert circle.
            selectedRetainers.isEmpty() && notification.param.interval != "disable" -> {
                pendingMessageKey = "Market_SoldNotification_Ng_Target"
                checkTimeIcon?.apply {
                    setText(R.string.ICON_app_symbol_alert_circle)
                    setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@MarketListingRetainerSelectActivity, SharedConstants.COMMON_TXT_WARNING_COLOR))
                    visibility = View.VISIBLE
                }
            }

            // Retainers are selected but notifications are off, so a caution triangle is shown
            // instead of the warning circle.
            selectedRetainers.isNotEmpty() && notification.param.interval == "disable" -> {
                pendingMessageKey = "Market_SoldNotification_Ng_Setting"
                checkTimeIcon?.apply {
                    setText(R.string.ICON_app_symbol_alert_triangle)
                    setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@MarketListingRetainerSelectActivity, SharedConstants.COMMON_TXT_CAUTION_COLOR))
                    visibility = View.VISIBLE
                }
            }
        }

        // The settings icon becomes usable only once notification data has arrived for a non-empty
        // retainer list.
        val settingIcon = findViewById<QUANEFENAppIcon>(R.id.icon_setting)
        if (settingIcon != null) {
            settingIcon.apply {
                isClickable = true
                alpha = 1.0f
            }
        }
    }

    override fun scheduleAnnounce() {
        // Nothing is shown while an announcement is already visible, or when the last
        // showSalesNotification chose no message.
        if (announceView?.visibility == View.VISIBLE) return
        if (pendingMessageKey.isEmpty()) return

        val entry = SightRepository.findSubpageByName(pendingMessageKey)
        announceView?.applyAnnouncement(entry, null)

        // Delayed while the Announce202 banner is visible
        val delay = if (announceView3?.visibility ==
            View.VISIBLE
        ) {
            3000
        } else {
            0
        }
        // The delay is 3000 when the Announce202 banner is visible and 0 otherwise, so the two
        // banners don't slide in together.
        AnimationHelper.slideInWithFade(this, announceView, delay)
    }

    override fun finishWithAnimation() {
        // isPaused is set after the guard, so a finish blocked by a request in flight leaves
        // listing clicks working.
        if (renameInProgress) return
        isPaused = true
        super.finishWithAnimation()
    }

    override fun onBackPressed() {
        // Same order as finishWithAnimation. The back press is swallowed while a rename is in
        // progress, and isPaused stays unset.
        if (renameInProgress) return
        isPaused = true
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
