/*
 * A bottom-sheet dialog showing a pager of Lodestone topic banners above an embedded web view,
 * whose page follows the selected tab. When the view is created, it requests topics in the app
 * language. The success handler and the offline loader used on failure are both built around one
 * TopicSelector wrapping the view model. Each topic list the view model emits rebuilds the pager
 * adapter, page callback and tab mediator. The nullable binding is shared with helper listeners
 * and is cleared in onDestroyView. A RefreshTask timer repeats every 5 s while the fragment is
 * resumed.
 */
package app.market.category

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.addressbook.sync.LocalLodestoneTopicsLoader
import app.addressbook.sync.LodestoneTopicsHandler
import app.addressbook.sync.LodestoneTopicsRepository
import app.blocklist.LodestoneNewsViewModel
import app.blocklist.TopicSelector
import app.common.data.SightRepository
import app.menu.MenuQuery
import app.request.ApiRequest
import app.request.BaseApiProvider
import app.request.NetworkManager
import app.request.ResponseHandler
import app.ui.LinkHelper
import app.ui.adapter.LodestoneBannerAdapter
import app.ui.binding.LodestoneNewsBinding
import animation.setClickAction
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.StringUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Timer

class LodestoneNewsFragment : BottomSheetDialogFragment() {

    companion object {
        const val defaultTabIndex = 0
    }

    /**
     * Resolved on first use, so it must only be read once the fragment is attached.
     */
    // Its own JVM name: Fragment's getContext() has the plain one.
    @get:JvmName("getNewsContext")
    private val context by lazy { requireContext() }

    /**
     * Null before onCreateView and after onDestroyView; helpers such as the tab listener
     * dereference it with !!, so they must only run while the view exists.
     */
    var binding: LodestoneNewsBinding? = null
    /**
     * Null doubles as the paused state: onPause nulls it, onResume creates one only when null, and
     * restartRefreshTimer does nothing while it is null.
     */
    private var refreshTimer: Timer? = null
    val handler = Handler(Looper.getMainLooper())
    /**
     * Replaced on each topics update; onDestroyView removes it from the handler so it cannot run
     * after the view is gone.
     */
    var pendingRunnable: Runnable? = null
    /**
     * Kept so the previous mediator can be detached before a new one is attached when the topics
     * change again.
     */
    private var tabMediator: TabLayoutMediator? = null
    private var loaded = false

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    private val viewModel: LodestoneNewsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LodestoneNewsBinding.inflate(inflater, container, false)
        // Every emission replaces the adapter; unregistering before registering keeps repeated
        // updates from stacking the same callback twice.
        viewModel.topics.observe(viewLifecycleOwner) { topics ->
            binding!!.pager.adapter = LodestoneBannerAdapter(topics)
            binding!!.pager.unregisterOnPageChangeCallback(pageChangeCallback)
            binding!!.pager.registerOnPageChangeCallback(pageChangeCallback)
            tabMediator?.detach()
            val tabLayoutMediator = TabLayoutMediator(binding!!.tabLayout, binding!!.pager, MenuQuery(5))
            tabLayoutMediator.attach()
            tabMediator = tabLayoutMediator
            pendingRunnable = Runnable { activatePager(topics) }
        }
        val lodestoneTopicsRepository = LodestoneTopicsRepository()
        val topicSelector = TopicSelector(viewModel)
        // 共有インスタンスを遅延生成する
        val networkManager = NetworkManager.instance ?: synchronized(NetworkManager) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating and publishing an instance.
            NetworkManager.instance ?: NetworkManager().also { NetworkManager.instance = it }
        }
        val topicsHandler = LodestoneTopicsHandler(topicSelector)
        val offlineTopicsLoader = LocalLodestoneTopicsLoader(topicSelector, lodestoneTopicsRepository)
        // Uses the language string of the activity the application is tracking; with no tracked
        // context it falls back to the saved app language setting.
        val lang = SightApplication.instance.activityTracker.context?.getString(R.string.LANG_code) ?: SettingUtil.getAppLanguage()
        // Success goes through ResponseHandler to the topics handler; failure goes to the local
        // loader, with the preset error dialog turned off by the flag.
        networkManager.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = ApiRequest(lang),
                onSuccess = ResponseHandler(topicsHandler),
                onFailure = offlineTopicsLoader,
                disablePresetErrorDialog = true
            )
        )

        return binding!!.root
    }

    private fun activatePager(topics: List<LodestoneTopic>) {
        loaded = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Timer, pending runnable and page callback are all stopped before the binding is dropped,
        // so nothing registered for this view outlives it.
        refreshTimer?.cancel()
        refreshTimer = null
        pendingRunnable?.let { handler.removeCallbacks(it) }
        binding!!.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
    }

    /**
     * One instance is kept so the very same object can be unregistered and re-registered on the
     * pager.
     */
    private val pageChangeCallback = PageChangeCallback(this)

    /** Restarts the 5 s turning of the banner; nothing while paused (no timer). */
    fun restartRefreshTimer() {
        refreshTimer ?: return
        refreshTimer?.cancel()
        // Cancelling and rescheduling resets the countdown: a restart 3 s into a period puts the
        // next tick 5 s later, 8 s after the previous one rather than 5.
        refreshTimer = Timer().also { it.schedule(RefreshTask(this), 5000L, 5000L) }
    }

    /**
     * Nulling as well as cancelling marks the sheet as paused, which both onResume and
     * restartRefreshTimer check.
     */
    override fun onPause() {
        super.onPause()
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onResume() {
        super.onResume()
        // 5秒ごとに更新するタイマーを開始
        if (refreshTimer == null) {
            // First run after 5000 ms, then every 5000 ms; the null check keeps a second timer
            // from starting when resume comes without a pause.
            refreshTimer = Timer().also { it.schedule(RefreshTask(this), 5000L, 5000L) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All five URLs are resolved once here and captured by the tab listener, which maps tab
        // positions 0 to 4 to them in this order.
        val newsUrl = getLocalizedUrl("WEBVIEW_LDST_NEWS")
        val noticesUrl = getLocalizedUrl("WEBVIEW_LDST_NEWS_NOTICES")
        val maintenanceUrl = getLocalizedUrl("WEBVIEW_LDST_NEWS_MAINTENANCE")
        val updatesUrl = getLocalizedUrl("WEBVIEW_LDST_NEWS_UPDATES")
        val statusUrl = getLocalizedUrl("WEBVIEW_LDST_NEWS_STATUS")

        // Lodestone用のUser-Agentを設定
        val userAgent = StringUtil.getLodestoneUserAgent("XIV-Companion for Android")
        // The web view starts on the news URL, the same page tab 0 selects.
        binding!!.webView.setWebViewData(
            CommonEmbeddedWebView.WebViewData(
                newsUrl, "lodestone_news", "Webview_HttpError_LDST_embed", userAgent,
            )
        )

        // タブ切り替え → WebView連動
        binding!!.lodestoneTabs.addOnTabSelectedListener(
            LodestoneTabSelectedListener(this, newsUrl, noticesUrl, maintenanceUrl, updatesUrl, statusUrl)
        )

        // Lodestoneボタンにリンクを設定
        val lodestoneUrl = LinkHelper.instance.getNewsUrl(context)
        binding!!.btnLodestone.setClickAction(lodestoneUrl)

        // BottomSheet sizing
        val dialog = dialog as? BottomSheetDialog ?: return
        // Like the cast above, each lookup returns early, skipping all the sizing below when the
        // dialog or sheet view is unavailable.
        val sheetBehavior: BottomSheetBehavior<*> = dialog.behavior ?: return
        val bottomSheet = this.dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        // The sheet takes the app's content height, and the bottom padding equals the navigation
        // bar height so the last content clears that bar.
        bottomSheet.layoutParams.height = SightApplication.instance.contentHeight
        binding!!.contentContainer.setPadding(0, 0, 0, SightApplication.instance.navigationBarHeight)
        // Opens fully expanded; with skipCollapsed, hiding goes straight from expanded to hidden
        // with no collapsed stop.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheetBehavior.skipCollapsed = true
        sheetBehavior.isFitToContents = true
    }

    /**
     * 現在利用可能なクライアントの言語にあった表示用の
     * URLの設定情報を取得する。
     *
     * @param key URLエンティティのキー文字列
     * @return 当該URLの完全なアドレスを返す。
     */
    private fun getLocalizedUrl(key: String): String? {
        // The language's Lodestone string is passed as a one-element list to resolveString
        // together with the entry looked up for the key.
        val lodestoneUrl = context.getString(R.string.LANG_lodestone)

        return ResourceHelper.ResourceLookup.resolveString(context, SightRepository.getZoneName(key), listOf(lodestoneUrl))
    }
}
