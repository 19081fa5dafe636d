/*
 * Shows a market favourites list whose host supplies the item listener and a callback for loading
 * and status. The adapter is built in onCreate only if itemListener is already set. onStart binds
 * the views once, attaches the adapter and swipe refresh, and asks the callback to load
 * favourites. updateNotifications and showWarning fill the announce and warning views found in
 * onStart, so both leave the screen unchanged before that binding has happened.
 */
package app.market.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsParams
import app.common.data.SightRepository
import app.ui.adapter.FavoriteAdapter
import com.quanefen.sight.view.favorite
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketFavoriteFragment : Fragment() {

    /**
     * These view references stay null until the first onStart that finds a view. The firstLoad
     * guard stops them from being looked up again after that.
     */
    var recyclerView: RecyclerView? = null
    var adapter: FavoriteAdapter? = null
    var worldStatusIcon: QUANEFENAppIcon? = null
    var worldNameText: TextView? = null
    var updateText: TextView? = null
    var favoriteCountText: TextView? = null
    var checkTimeIcon: QUANEFENAppIcon? = null
    var checkTimeText: QUANEFENTextView? = null
    var announce: Announce? = null
    /**
     * Nothing in this class assigns callback or itemListener, so the host sets them. itemListener
     * must be set before onCreate, or no adapter is created.
     */
    var callback: MarketFavoriteCallback? = null
    var itemListener: FavoriteAdapter.ItemListener? = null
    var warning: Warning? = null
    var progressBar: LoadingIcon? = null
    var refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout? = null

    /**
     * This is cleared only at the end of a complete onStart pass, so view binding runs once per
     * fragment instance.
     */
    var firstLoad = true

    companion object {
        const val NONE = 0
    }

    /**
     * A swipe hands reloading to the callback, which is the same request onStart makes on first
     * binding.
     */
    val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // お気に入り情報リロード
        callback?.loadFavorites()
    }

    /**
     * Picks one announcement from the adapter items and notify. If there are items, none flagged
     * favorite and notify is false, the target notice shows. If there is at least one favorite and
     * notify is true, the timing notice shows. For example, 5 items with 0 favorites and notify
     * true match neither branch. A null adapter also matches neither, because count falls back to
     * 0 and favorites stays null.
     */
    fun updateNotifications(notify: Boolean) {
        val count = adapter?.count
        val favorites = adapter?.currentList?.filter {
            it.favorite
        }
        when {
            count ?: 0 > 0 && favorites.isNullOrEmpty() && notify.not() -> {
                announce?.applyAnnouncement(
                    SightRepository.findSubpageByName("Market_Notification_Ng_Target"),
                    null
                )
                announce?.refresh()
            }
            favorites?.isNotEmpty() ?: false && notify -> {
                announce?.applyAnnouncement(
                    SightRepository.findSubpageByName("Market_Notification_Ng_Timing"),
                    null
                )
                announce?.refresh()
            }
        }
    }

    /**
     * Returns without change if the warning view is unbound, the message is null, or no banner is
     * found for the message.
     */
    fun showWarning(message: String?, schedule: Map<String, List<String>>?, listener: View.OnClickListener?) {
        val viewSchedule = schedule
        val warningView: Warning = warning ?: return
        val warningLines = SightRepository.findBanner(message ?: return)
            ?: return
        warningView.showWarning(warningLines, viewSchedule, listener)
        warningView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a listener no adapter is made, and onStart later attaches a null adapter.
        val listener = this.itemListener ?: return

        val context: Context = requireContext()
        this.adapter = FavoriteAdapter(context, listener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_favorite, container, false)
    }

    override fun onStart() {
        super.onStart()

        // A missing view returns early but leaves firstLoad true, so the next onStart tries the
        // binding again.
        if (!this.firstLoad) {
            return
        } else {
            getView() ?: return
        }

        // プログレスバーを取得
        this.progressBar = requireView().findViewById(R.id.progress_bar)

        // リサイクラービュー設定
        this.recyclerView = requireView().findViewById(R.id.fragment_recycler_marke_favorite)
        this.recyclerView?.run {
            layoutManager = LinearLayoutManager(this@MarketFavoriteFragment.context)
        }
        this.recyclerView?.adapter = adapter

        this.refreshLayout =
            requireView().findViewById(R.id.refresh)
        this.refreshLayout?.setOnRefreshListener(refreshListener)

        // ワールド情報設定
        this.worldStatusIcon = requireView().findViewById(
            R.id.icon_world_status)
        this.worldNameText = requireView().findViewById(R.id.txt_world_name)
        this.updateText = requireView().findViewById(R.id.txt_update)
        this.favoriteCountText = requireView().findViewById(R.id.txt_favorite_cnt)

        // 登録最大数
        val favoriteMaxText: TextView? = requireView().findViewById(R.id.txt_favorite_max)
        // The maximum shown is the value returned for this key, turned into text.
        favoriteMaxText?.text =
            SightRepository.getCategoryIdByName("MARKET_FAVORITE_MAX").toString()

        // 動的警告表示用Warningも取得
        this.warning = requireView().findViewById(R.id.warning)

        // お気に入り情報再取得
        this.callback?.loadFavorites()

        // アイコンと説明をクリック可能にする
        val settingLayout: LinearLayout? =
            requireView().findViewById(R.id.layout_setting)
        // The layout and the icon open the same dialog with the same arguments.
        settingLayout?.setOnClickListener {
            LinkViewerDialog.run(
                SightRepository.findSubpageByName("MARKET_SUBPAGE_INFO"), SightRepository.getCategoryIdByName("MARKET_INIT_TAB")
            )
        }

        val settingIcon: QUANEFENAppIcon? = requireView().findViewById(R.id.icon_setting)
        settingIcon?.setOnClickListener {
            LinkViewerDialog.run(
                SightRepository.findSubpageByName("MARKET_SUBPAGE_INFO"), SightRepository.getCategoryIdByName("MARKET_INIT_TAB")
            )
        }

        this.checkTimeIcon = requireView().findViewById(R.id.icon_check_time)
        this.checkTimeText = requireView().findViewById(R.id.txt_check_time)
        // The check times open their setting screen.
        this.checkTimeText?.setOnClickListener { this.callback?.onDataReady() }

        this.announce = requireView().findViewById(R.id.announce)

        this.firstLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * The fragment calls loadFavorites on start and on refresh. It calls onDataReady when the
     * check time is tapped. WorldStatusLayoutListener calls setLoading(false). formatCheckTime
     * defaults to calling getItemTitle with the time.
     */
    interface MarketFavoriteCallback {
        fun setLoading(isLoading: Boolean)
        fun loadFavorites()
        fun getItemTitle(position: Int): String?

        /** The text of a favourite check time, as getItemTitle gives it. */
        fun formatCheckTime(time: Int): String? = getItemTitle(time)
        fun onDataReady()
        fun onRetry()
        fun getFavoriteIds(): List<Int>?
    }
}
