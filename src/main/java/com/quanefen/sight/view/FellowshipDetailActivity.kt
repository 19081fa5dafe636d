/*
 * Shows one fellowship's detail screen as three pager tabs: detail (0), board posts (1) and
 * members (2). onCreate builds the three fragments into tabMap, wires the pager and asks the
 * presenter to load the fellowship whose fid comes from the "FELLOWSHIP" intent extra. The
 * presenter's results come back through bindDetail, setBbsList and setMembers, and each one writes
 * into its fragment only once that fragment has loaded. The paused and enqueteOpened flags steer
 * onResume: it either reloads the detail or hands the selected tab's cached presenter data back to
 * the view. Invalid-fellowship server errors send the user back to FellowshipActivity.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.blocklist.FellowshipAddressBookViewModel
import app.common.data.SightRepository
import app.db.repo.GameDataRepository
import app.db.repo.JoinedFellowshipStore
import app.dto.AddressBookCharacterDto
import app.dto2.BbsPost
import app.dto2.Fellowship
import app.dto2.FellowshipMember
import app.dto2.FellowshipSummary
import app.key.CircleActivity
import app.listener.FellowshipDetailView
import app.market.category.FellowshipDetailFragment
import app.market.category.FellowshipLayoutListener
import app.market.category.LayoutHideListener
import app.menu.TitledFragmentAdapter
import app.presenter.FellowshipDetailPresenter
import app.ui.adapter.ClickDispatcher
import app.ui.adapter.CopyLongClickListener
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import app.ui.handlers.FellowshipTabController
import app.ui.handlers.FellowshipPageChangeListener
import app.ui.handlers.ViewClickDispatcher
import app.blocklist.AddressBookViewModelBase
import animation.ActionCallback
import animation.ErrorHandler
import app.ui.adapter.ItemLongClickListener
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.StringUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import app.market.category.CharacterImageOwner

class FellowshipDetailActivity : FellowshipTabController(), FellowshipDetailView,
    FellowshipDetailFragment.Callback {

    /**
     * Created in onCreate; callers use ?. so that calls arriving before then do nothing.
     */
    var presenter: FellowshipDetailPresenter? = null
    /**
     * Serves as presenter2 for the base class and answers character lookups by id.
     */
    val viewModel: FellowshipAddressBookViewModel by viewModels()
    /**
     * Summary read from the intent; its fid seeds the presenter, and its category and name drive
     * the header in updateTab.
     */
    var fellowship: FellowshipSummary? = null
    /**
     * Last Fellowship passed to bindDetail; openEnquete and openEnqueteResult return early while
     * it is null.
     */
    var detail: Fellowship? = null
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return to the
     * screen from the first resume after onCreate.
     */
    var paused = false
    /**
     * Set by openEnquete; the next onResume reloads the detail and clears it.
     */
    var enqueteOpened: Boolean = false

    /**
     * Loaded once in onCreate and keyed by activity or category id; key 0 is the fallback entry
     * for unknown ids.
     */
    var iconMap: Map<Int, CircleActivity> = emptyMap()
    var iconContainer: FrameLayout? = null
    var iconText: TextView? = null
    var iconRing: ImageView? = null
    var nameText: TextView? = null
    /**
     * Kept so that the next setMembers removes the old listener before adding a new one; without
     * this, listeners would pile up on every delivery.
     */
    private var memberLayoutListener: View.OnLayoutChangeListener? = null
    /**
     * Same role as memberLayoutListener, for the board tab.
     */
    private var bbsLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Hands the view model to the base class under its base type.
     */
    override val presenter2: AddressBookViewModelBase
        get() = viewModel

    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * Acts only on the two invalid-fellowship keys and ignores every other key. With CLEAR_TOP, an
     * existing FellowshipActivity in the task comes to the front and the activities above it
     * close. The overridden finish still sets the result.
     */
    override fun onServerError(errorKey: String) {
        if (errorKey == "SERVER_ERROR_FELLOW_INVALID" || errorKey == "SERVER_ERROR_FELLOW_MEMBER_INVALID") {
            val returnMain = Intent(this, FellowshipActivity::class.java)
            returnMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(returnMain)
            applyExitAnimation(R.anim.slide_from_right)
            finish()
        }
    }

    /**
     * Passes fid, or an empty string when it is null, together with the survey start time. It
     * leaves enqueteOpened unset, so returning only re-delivers cached data through the paused
     * branch of onResume.
     */
    override fun openEnqueteResult() {
        val d = detail ?: return
        val intent = Intent(this, FellowshipEnqueteResultActivity::class.java)
        intent.putExtra("FID", d.fid ?: "")
        intent.putExtra("STARTEDAT", d.enqueteStartedAt)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * Stops silently when ErrorHandler.checkNetwork returns false. Offline, timeout and
     * unknown-host errors show one network toast instead of the base class handling.
     */
    override fun handleError(error: Throwable, errorCallback: ActionCallback?) {
        if (!ErrorHandler.checkNetwork(this)) return
        val errorKey = ErrorHandler.getErrorName(error)
        if (errorKey == SharedConstants.APP_ERROR_OFFLINE || errorKey == SharedConstants.APP_ERROR_TIMEOUT || errorKey == SharedConstants.APP_ERROR_HOST_UNKNOWN) {
            ToastUtil.showToast(0, getString(R.string.common_error_network_no_connect_main))
            return
        }
        super.handleError(error, errorCallback)
    }

    override fun setMembers(members: List<FellowshipMember>) {
        // Tab 2 holds the member list. Data that arrives before that fragment has loaded is
        // dropped here, but the presenter keeps it for onResume to re-deliver.
        val f = tabMap[2] as FellowshipDetailFragment? ?: return
        if (!f.loaded) return
        f.prepareContent()
        memberLayoutListener?.let { f.recyclerView?.removeOnLayoutChangeListener(it) }
        memberLayoutListener = LayoutHideListener(
            f.listener,
            f
        )
        f.recyclerView?.addOnLayoutChangeListener(memberLayoutListener)
        f.memberAdapter?.setItems(members)
        f.refreshLayout?.isRefreshing = false
        // run is inline, so each return leaves setMembers itself. A non-empty list shows the list
        // and hides the warning; an empty list hides the loading and list views and shows the
        // warning instead.
        run {
            if (members.size > 0) {
                f.refreshLayout?.visibility = View.VISIBLE
                f.warning?.visibility = View.GONE
                return
            }
            f.loadingView?.visibility = View.GONE
            f.refreshLayout?.visibility = View.GONE
            f.warning?.visibility = View.VISIBLE
            return
        }
    }

    override fun setBbsList(posts: List<BbsPost>) {
        // Tab 1 holds the board posts. It follows the same pattern as setMembers, but uses
        // FellowshipLayoutListener and bbsAdapter.
        val f = tabMap[1] as FellowshipDetailFragment? ?: return
        if (!f.loaded) return
        f.prepareContent()
        bbsLayoutListener?.let { f.recyclerView?.removeOnLayoutChangeListener(it) }
        bbsLayoutListener = FellowshipLayoutListener(
            f.listener,
            f
        )
        f.recyclerView?.addOnLayoutChangeListener(bbsLayoutListener)
        f.bbsAdapter?.setItems(posts)
        f.refreshLayout?.isRefreshing = false
        run {
            if (posts.size > 0) {
                f.refreshLayout?.visibility = View.VISIBLE
                f.warning?.visibility = View.GONE
                return
            }
            f.loadingView?.visibility = View.GONE
            f.refreshLayout?.visibility = View.GONE
            f.warning?.visibility = View.VISIBLE
            return
        }
    }

    /**
     * Stores the detail before checking the fragment, so the header, badges and survey buttons
     * work even when tab 0 has not loaded yet. The fragment body is filled only when the fragment
     * is loaded and its binding exists.
     */
    override fun bindDetail(detail: Fellowship) {
        this.detail = detail
        val f = tabMap[0] as FellowshipDetailFragment?
        if (f != null && f.loaded) {
            val binding = f.binding
            if (binding != null) {
                f.prepareContent()
                val topic = detail.topic
                // An empty topic shows the "c101_topic_none" text; otherwise the topic is shown
                // with its newlines normalized.
                val topicDisplay = if (topic.isEmpty())
                    ResourceHelper.ResourceLookup.resolveString(f.context, "c101_topic_none", null)
                else
                    StringUtil.normalizeNewlines(detail.topic)
                binding.text2?.setText(topicDisplay)
                binding.text1?.setOnLongClickListener(CopyLongClickListener(f, detail, 2))
                // text4, text10 and text9 are reset to the "none" state first, so each branch
                // below only has to turn on what it shows. The ended branch leaves text4 at the
                // "none" icon text.
                binding.text4?.text = ResourceHelper.ResourceLookup.resolveString(
                    f.context,
                    "ICON_app_fellow_question_none",
                    null
                )
                binding.text10?.visibility = View.GONE
                binding.text9?.visibility = View.GONE
                val now = System.currentTimeMillis()
                // An enqueteStartedAt of zero or less takes the "none" branch and hides button38.
                // Otherwise enqueteAnswerPeriod is the epoch-millisecond deadline.
                if (detail.enqueteStartedAt <= 0) {
                    binding.button38?.visibility = View.GONE
                    binding.text5?.setText(
                        ResourceHelper.ResourceLookup.resolveString(
                            f.context,
                            "c101_question_none",
                            null
                        )
                    )
                } else {
                    binding.button38?.visibility = View.VISIBLE
                    binding.text6?.text = detail.enqueteSentence
                    // The deadline is inclusive: a deadline equal to now still counts as active.
                    if (detail.enqueteAnswerPeriod >= now) {
                        binding.text10?.visibility = View.VISIBLE
                        binding.text4?.text = ResourceHelper.ResourceLookup.resolveString(
                            f.context,
                            "ICON_app_fellow_question_active",
                            null
                        )
                        binding.text5?.setText(
                            ResourceHelper.ResourceLookup.resolveString(
                                f.context,
                                "c101_question_active",
                                null
                            )
                        )
                        binding.text9?.visibility = View.VISIBLE
                        binding.text9?.text = ResourceHelper.ResourceLookup.resolveWithDates(
                            f.context, "c101_question_limit", null, listOf(detail.enqueteAnswerPeriod)
                        )
                        binding.button39?.visibility = View.VISIBLE
                        binding.button42?.visibility = View.VISIBLE
                        // While active, button40 and button42 are never both enabled once answered.
                        // Otherwise button40 depends on answerCount being above 1.
                        if (detail.enqueteStartedAt <= detail.answeredAt) {
                            binding.button40?.isEnabled = true
                            binding.button42?.isEnabled = false
                        } else {
                            binding.button40?.isEnabled = detail.answerCount > 1
                            binding.button42?.isEnabled = true
                        }
                    } else {
                        // Ended state: the deadline has passed. Only button40 remains, enabled,
                        // next to the end text and the deadline.
                        binding.text5?.setText(
                            ResourceHelper.ResourceLookup.resolveString(
                                f.context,
                                "c101_question_end",
                                null
                            )
                        )
                        binding.text10?.visibility = View.VISIBLE
                        binding.text9?.visibility = View.VISIBLE
                        binding.text9?.text = ResourceHelper.ResourceLookup.resolveWithDates(
                            f.context, "c101_question_limit", null, listOf(detail.enqueteAnswerPeriod)
                        )
                        binding.button39?.visibility = View.GONE
                        binding.button42?.visibility = View.GONE
                        binding.button40?.visibility = View.VISIBLE
                        binding.button40?.isEnabled = true
                    }
                }
                // Memo slots 0 through 4 of detail.memos, one per text view.
                f.bindMemo(binding.text12, detail.memos, 0)
                f.bindMemo(binding.text13, detail.memos, 1)
                f.bindMemo(binding.text14, detail.memos, 2)
                f.bindMemo(binding.text15, detail.memos, 3)
                f.bindMemo(binding.text16, detail.memos, 4)
                // Each call pairs two text views with one activity value: the main activity, then
                // the two sub activities.
                f.bindSetting(binding.text19, binding.text24, detail.mainActivity)
                f.bindSetting(binding.text20, binding.text25, detail.subActivity1)
                f.bindSetting(binding.text21, binding.text26, detail.subActivity2)
                binding.button43?.setOnClickListener(ClickDispatcher(7, f, detail))
                binding.button43?.setOnLongClickListener(ItemLongClickListener(3, f, detail))
                binding.text30?.text = detail.leaderName
                binding.text28?.text = detail.leaderWorld
                // These click handlers are attached in every survey state, including the states
                // where the buttons are hidden.
                binding.button40?.setOnClickListener(ButtonClickListener(f, 19))
                binding.button42?.setOnClickListener(ClickHandler(f, 22))
                // Stops the pull-to-refresh spinner and reveals the filled content.
                f.refreshLayout?.isRefreshing = false
                f.refreshLayout?.visibility = View.VISIBLE
            }
        }
        // Falls back to icon key 0 when mainActivity has no entry. If 0 is missing too, the icon is
        // left unchanged.
        val idx = if (iconMap.containsKey(detail.mainActivity)) detail.mainActivity else 0
        iconMap[idx]?.let { ca ->
            iconText?.text =
                ResourceHelper.ResourceLookup.resolveString(this, "ICON_" + ca.icon, null)
            // The non-null cast requires iconRing to exist and to have a GradientDrawable
            // background. mutate() gives this view its own drawable state, so recoloring does not
            // change other views that share the resource.
            val bg = iconRing?.background as GradientDrawable
            bg.mutate()
            // Paints a top-left to bottom-right gradient from the entry's color1 to its color2.
            bg.orientation = GradientDrawable.Orientation.TL_BR
            bg.colors = intArrayOf(
                ResourceHelper.ResourceLookup.getColorValue(this, ca.color1),
                ResourceHelper.ResourceLookup.getColorValue(this, ca.color2)
            )
            iconRing?.background = bg
        }
        iconContainer?.visibility = View.VISIBLE
        nameText?.text = detail.name
        // Slot 0 shows updatedAt and slot 1 shows bbsUpdatedAt. A value of zero or less shows the "unknown" text
        // instead of a time.
        setInfoText(
            0,
            if (detail.updatedAt > 0) {
                DateTimeUtil.formatUpdateTime(this, detail.updatedAt)
            } else {
                ResourceHelper.ResourceLookup.resolveString(this, "c100_update_unknown", null)
            }
        )
        setInfoText(
            1,
            if (detail.bbsUpdatedAt > 0) {
                DateTimeUtil.formatUpdateTime(this, detail.bbsUpdatedAt)
            } else {
                ResourceHelper.ResourceLookup.resolveString(this, "c100_update_unknown", null)
            }
        )
        // Slot 2 shows the member count as plain text.
        setInfoText(2, "" + detail.memberCount)
        // A badge shows only when the latest time is strictly newer than the reading time stored
        // for this fellowship: bbsUpdatedAt for bbs, memberUpdatedAt for members.
        setBadgeVisible(1, detail.bbsUpdatedAt > JoinedFellowshipStore.readTimestamp(detail.fid, "bbs_reading_at"))
        setBadgeVisible(2, detail.memberUpdatedAt > JoinedFellowshipStore.readTimestamp(detail.fid, "member_reading_at"))
    }

    /**
     * The flag makes the next onResume reload the detail, so the survey buttons reflect the answer
     * just given.
     */
    override fun openEnquete() {
        val d = detail ?: return
        enqueteOpened = true
        val intent = Intent(this, FellowshipEnqueteActivity::class.java)
        intent.putExtra("FID", d.fid ?: "")
        intent.putExtra("STARTEDAT", d.enqueteStartedAt)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    override fun finish() {
        val result = Intent()
        // Every finish, including back navigation, returns RESULT_OK with this class name under
        // SharedConstants.ACTIVITY_NAME.
        result.putExtra(SharedConstants.ACTIVITY_NAME, "FellowshipDetailActivity")
        setResult(RESULT_OK, result)
        super.finish()
    }

    /**
     * The base onCreate may already be finishing the activity; returning here skips all setup in
     * that case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // The extra may be missing, so fellowship can be null; the presenter then receives an
        // empty fid.
        fellowship = intent.getSerializableExtra("FELLOWSHIP") as FellowshipSummary?
        setContentView(R.layout.activity_fellowship_detail)
        iconMap = GameDataRepository.loadEntryMap()
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TitledFragmentAdapter(this)
        // With a limit of 3 and only three pages, all three fragments stay alive. This lets
        // deliveries to a tab that is not visible still find it loaded.
        viewPager.offscreenPageLimit = 3
        // LinkedHashMap keeps the tabs in insertion order 0, 1, 2, which matches the page order
        // given to the adapter below.
        tabMap = LinkedHashMap()
        tabMap[0] = FellowshipDetailFragment.Factory.create(this, 0, iconMap)
        tabMap[1] = FellowshipDetailFragment.Factory.create(this, 1, iconMap)
        tabMap[2] = FellowshipDetailFragment.Factory.create(this, 2, iconMap)
        (tabMap[0] as FellowshipDetailFragment?)?.let {
            adapter.addPage(
                it,
                ResourceHelper.ResourceLookup.resolveString(this, "c101_title", null)
            )
        }
        (tabMap[1] as FellowshipDetailFragment?)?.let {
            adapter.addPage(
                it,
                ResourceHelper.ResourceLookup.resolveString(this, "c102_title", null)
            )
        }
        (tabMap[2] as FellowshipDetailFragment?)?.let {
            adapter.addPage(
                it,
                ResourceHelper.ResourceLookup.resolveString(this, "c103_title", null)
            )
        }
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(FellowshipPageChangeListener(this))
        setupTabs(viewPager)
        // These header views are assigned before the presenter starts loading, so a bindDetail
        // call reached from loadDetail finds them.
        iconContainer = findViewById(R.id.icon_fellowship)
        iconText = findViewById(R.id.txt_fellowship_icon)
        nameText = findViewById(R.id.txt_fellowship_name)
        iconRing = findViewById(R.id.bg_fellowship_icon_ring)
        setTitleRes(R.string.c100_title)
        presenter = FellowshipDetailPresenter(this)
        presenter!!.fellowshipId = fellowship?.fid ?: ""
        presenter!!.loadDetail()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * RELOAD in the intent, or a return from the survey screen, reloads the detail through
     * onBackRequested. A plain return after a pause re-delivers the selected tab's cached data
     * instead. On the first resume nothing happens, because onCreate already started the load.
     */
    override fun onResume() {
        super.onResume()
        val intent = getIntent()
        val closing = intent.getBooleanExtra(SharedConstants.RELOAD, false)
        if (!enqueteOpened) {
            if (closing) {
                onBackRequested()
            } else if (paused) {
                // Re-deliver the data of the selected tab after returning to the screen
                presenter?.let {
                    // Cached data goes back through the view's own bind methods, which again skip
                    // fragments that have not loaded.
                    val view = it.view
                    when (it.selectedTab) {
                        0 -> it.fellowship?.let { f -> view.bindDetail(f) }
                        1 -> view.setBbsList(it.bbs)
                        2 -> view.setMembers(it.members)
                        else -> {}
                    }
                }
            }
        } else {
            onBackRequested()
            enqueteOpened = false
        }
        paused = false
    }

    override fun findCircle(circleId: String): AddressBookCharacterDto? {
        return viewModel.findCharacter(circleId)
    }

    /**
     * Fragment callback; the results arrive later through setMembers.
     */
    override fun onMemberListOpened() {
        presenter?.loadMembers()
    }

    /**
     * Fragment callback; the results arrive later through setBbsList.
     */
    override fun onBbsListOpened() {
        presenter?.loadBbs()
    }

    /**
     * Every back request reloads the full detail instead of leaving the screen.
     */
    override fun onBackRequested() {
        presenter?.loadDetail()
    }

    /**
     * Fills the header from the summary's category, falling back to key 0 like bindDetail does. It
     * then replaces the list in tab tabId with the banner whose id is given. If the fragment, its
     * warning view or its load state is missing, only the header changes.
     */
    override fun updateTab(tabId: Int, id: String) {
        val iconKey = fellowship?.category ?: 0
        val safeKey = if (iconMap.containsKey(iconKey)) iconKey else 0
        iconMap[safeKey]?.let { ca ->
            iconText?.text =
                ResourceHelper.ResourceLookup.resolveString(this, "ICON_" + ca.icon, null)
            val bg = iconRing?.background as GradientDrawable
            bg.mutate()
            bg.orientation = GradientDrawable.Orientation.TL_BR
            bg.colors = intArrayOf(
                ResourceHelper.ResourceLookup.getColorValue(this, ca.color1),
                ResourceHelper.ResourceLookup.getColorValue(this, ca.color2)
            )
            iconRing?.background = bg
        }
        iconContainer?.visibility = View.VISIBLE
        nameText?.text = fellowship?.name
        val listener = ViewClickDispatcher(tabId, this)
        val f = tabMap[tabId] as FellowshipDetailFragment? ?: return
        val warning = f.warning ?: return
        if (!f.loaded) return
        // The loading and list views are hidden before the banner lookup. When findBanner returns
        // null, the tab is left with neither the list nor the warning showing.
        f.loadingView?.visibility = View.GONE
        f.refreshLayout?.visibility = View.GONE
        val asset = SightRepository.instance.findBanner(id) ?: return
        warning.showWarning(asset, emptyMap(), listener)
        warning.visibility = View.VISIBLE
    }

    /**
     * Dismisses the progress dialog whether isLoading is true or false.
     */
    override fun onLoadingStateChanged(isLoading: Boolean) {
        dismissProgressDialog()
    }

    /**
     * An unknown id and a deleted character each end with a toast; only a known, undeleted
     * character opens its settings.
     */
    override fun onMemberSelected(characterId: String) {
        val circle = viewModel.findCharacter(characterId)
        if (circle == null) {
            ToastUtil.showToast(0, getString(R.string.c103_member_unknown_error))
            return
        }
        if (circle.hasDeleted) {
            ToastUtil.showToast(0, getString(R.string.popup_message_deleted_character))
        } else {
            CharacterImageOwner.CharacterSettingsStore.show(circle)
        }
    }
}
