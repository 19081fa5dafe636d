/*
 * Shows a retainer's market listings in a RecyclerView, together with a tax-rate row, a warning
 * that appears when the list is empty, and a register-more button whose tint depends on whether
 * all slots are used. onCreateView clears started, onStart looks up the views once, and onResume
 * sets resumed once; setListings stores the entries and sets listingsLoaded. All three call
 * refreshContent, which does nothing until started, resumed and listingsLoaded are set and the
 * fragment is attached, so whichever call comes last does the first render. itemClickListener must
 * be set before onStart; listingData, count and retainerId are read at each refresh.
 */
package app.market.category

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationHelper
import app.chatlog.RetainerInfo
import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.ui.adapter.MarketListingAdapter
import app.ui.handlers.ClickHandler
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce201
import com.quanefen.sight.common.ui.app.Announce204
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.LinkedHashMap
import app.model.AnnounceMessage
import util001.framework.init.SharedConstants
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

/**
 * マーケット出品中アイテム一覧画面のフラグメント
 */

class MarketListingRetainerItemsFragment : Fragment() {
    /**
     * リスナー
     */
    var listener: MarketListingRetainerItemsFragment.Callback? = null

    /**
     * リスナー
     */
    var itemClickListener: MarketListingAdapter.ListingActionListener? = null

    /**
     * 出品アイテム一覧
     */
    val listings = ArrayList<ItemListDto.ItemEntry>()

    /**
     * 税率の比較対象
     */
    var retainerId: Int = 0

    /**
     * 出品数
     */
    var count: Int = 0

    var session: AnnounceMessage? = null

    /**
     * フラグ：Started
     */
    var started = false

    /**
     * フラグ：Resumed
     */
    var resumed = false

    /**
     * フラグ：リスティングロード済み
     */
    var listingsLoaded = false

    /**
     * ローディングアイコン
     */
    var loadingIcon: LoadingIcon? = null


    /**
     * 警告表示UI
     */
    var warning: Warning? = null

    /**
     * お知らせ表示UI
     */
    var announce: Announce? = null

    /**
     * お知らせ表示UI
     */
    var announce201: Announce201? = null

    /**
     * お知らせ表示UI
     */
    var announce204: Announce204? = null

    /**
     * リスティング リスト
     */
    var listingRecycler: RecyclerView? = null

    /**
     * リスティング アダプター
     */
    var adapter: MarketListingAdapter? = null

    /**
     * 出品追加ボタン
     */
    var registerMoreButton: Button? = null

    /**
     * 店情報
     */
    var listingData: RetainerInfo? = null

    /**
     * initialize fragment view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A newly inflated view needs fresh lookups, so the flag is cleared here and onStart runs
        // its full setup again for this view.
        started = false
        return inflater.inflate(R.layout.fragment_market_listing_retainer_items, container, false)
    }

    /**
     * 再開時に一度だけ表示更新
     */
    override fun onResume() {
        super.onResume()
        // resumed is never cleared in this class, so only the first onResume of an instance
        // refreshes; later updates come from setListings or onStart.
        if (resumed) return
        resumed = true

        // update content
        refreshContent()
    }

    /**
     * UIコンポーネント Lookup
     */
    override fun onStart() {
        super.onStart()
        // Views are looked up once per created view because started is cleared in onCreateView.
        // Later starts skip the lookups and the announce animation.
        if (started) return

        // アイコン取得
        loadingIcon = view?.findViewById<LoadingIcon>(R.id.progress_bar)
        // The icon stays visible until refreshContent's one-shot layout listener hides it after
        // the recycler's next layout and then removes itself.
        loadingIcon?.visibility = View.VISIBLE

        // 警告表示
        warning = view?.findViewById<Warning>(R.id.warning)
        // The banner is found by key, and count is passed as the MessageSub substitution; the text
        // uses count as it is at onStart and does not follow later changes.
        val banner =
            SightRepository.findBanner("Market_SellList_Blank")
        // LinkedHashMap keeps the substitution keys in insertion order.
        val block = LinkedHashMap<String, List<String>>()
        block["MessageSub"] = listOf(count.toString())
        warning?.showWarning(banner, block, null)

        // アナウンス取得
        announce = view?.findViewById<Announce>(R.id.announce)
        announce201 = view?.findViewById<Announce201>(R.id.announce201)
        announce204 = view?.findViewById<Announce204>(R.id.announce204)

        // リスト
        listingRecycler = view?.findViewById<RecyclerView>(R.id.recycler_market_listing)
        listingRecycler?.layoutManager = LinearLayoutManager(context)
        // The non-null assertion throws if itemClickListener was not assigned before onStart.
        adapter = MarketListingAdapter(
            requireContext(),
            itemClickListener!!
        )
        listingRecycler?.adapter = adapter
        // With no item animator, list changes pushed through submitList are shown without change
        // animations.
        listingRecycler?.itemAnimator = null

        // ボタン
        registerMoreButton = view?.findViewById<Button>(R.id.btn_register_more)

        // set started flag
        started = true

        // 表示更新
        refreshContent()

        // アナウンスアニメーション
        val info = listingData
        // The slide-in runs only when listingData is set and its listingCount is above zero; for
        // example, a count of 3 animates and a count of 0 does not.
        if (info != null && info.listingCount.toInt() > ZERO) {
            // Both branches slide in the same view; only the non-null case first passes the shop
            // data to setup.
            when (announce201 == null) {
                true -> AnimationHelper.slideInWithFade(
                    context,
                    announce201,
                    ZERO
                )
                else -> {
                    announce201?.setup(listingData!!)
                    AnimationHelper.slideInWithFade(
                        context,
                        announce201,
                        ZERO
                    )
                }
            }
        }
    }

    /**
     * 出品リスト設定
     */
    fun setListings(listings: List<ItemListDto.ItemEntry>) {
        // 情報を持つ項目のみ追加
        this.listings.clear()
        // clear runs first, so each call replaces the list instead of appending. Entries whose
        // item is null are dropped: 5 entries with 2 null items leave 3 listings.
        listings.forEach { entry ->
            entry.item ?: return@forEach
            this.listings.add(
                entry
            )
        }

        // ロード済み
        listingsLoaded = true

        // 表示更新
        refreshContent()
    }

    /**
     * お知らせ表示を全て削除
     */
    fun hideAnnounces() {
        // お知らせ削除
        AnimationHelper.cancelAnimation(announce)
        // Each announce view has its animation cancelled before it is hidden, so a running
        // slide-in cannot make it visible again.
        announce?.visibility = View.GONE
        AnimationHelper.cancelAnimation(announce201)
        announce201?.visibility = View.GONE
        AnimationHelper.cancelAnimation(announce204)
        announce204?.visibility = View.GONE
    }

    /**
     * スロットの空きの有無で色を切り替える
     */
    fun applyTintColor() {
        // 適用色決定
        val context = context
        val rCard = registerMoreButton
        // The disabled colour is used only when the listing count equals count exactly. With count
        // 20, 20 listings give the disabled colour and 19 give the add colour.
        val color1ID = if (listings.size == count) {
            ResourceHelper.ResourceLookup.getAttrId(
                context,
                "ItemCommandButtonBgDisableColor"
            )
        } else {
            ResourceHelper.ResourceLookup.getAttrId(
                context,
                "MarketCommandAddBgBaseColor"
            )
        }

        // TintColor容器
        var color1: Drawable? = null

        // Drawable 取り出し
        val iBack = rCard?.background
        if (iBack != null) {
            // mutate gives this button its own drawable state, so the tint does not change other
            // views that share the same background resource.
            val iBackMut = iBack.mutate()
            // A tint layer is looked up only in a LayerDrawable. findDrawableByLayerId returns
            // null when the item_tint layer is absent, and the tint then falls back to the whole
            // background.
            if (iBack is LayerDrawable && iBackMut is LayerDrawable) {
                color1 = iBackMut.findDrawableByLayerId(R.id.item_tint)
            }
            if (context != null) {
                // 色の適用（tint レイヤーが無ければ背景全体）
                val selectedColor1 = ContextCompat.getColor(context, color1ID)
                (DrawableCompat.setTint(
                    color1 ?: iBackMut,
                    selectedColor1
                ))
            }

            // 更新
            rCard?.invalidate()
        }

        // タップ処理化
        registerMoreButton?.setOnClickListener(ClickHandler(this, 26))
    }

    /**
     * お知らせ・警告 表示更新
     */
    fun refreshContent() {
        // ライフサイクルチェック
        if (!started) return
        // Calls that arrive before all three flags are set, or while the fragment is detached,
        // removed or finishing, are dropped rather than queued; a later lifecycle call or
        // setListings call renders instead.
        if (!resumed) return
        if (!listingsLoaded) return
        if (activity == null) return
        if (requireActivity().isFinishing) return
        if (isRemoving) return
        if (isDetached) return
        if (!isAdded) return

        val view = view

        val detail = listingData
        // The town image is set only when the shop data has a town; otherwise the image keeps
        // whatever it showed before.
        val parent = detail?.town

        // tax
        val table = view?.findViewById<LinearLayout>(R.id.view_tax)
        if (parent != null) {
            val img = table?.findViewById<ImageView>(R.id.img_town)
            // The town's icon name is used as the attribute name for the town image.
            val name = listingData?.town?.iconName ?: ""
            img?.setImageResource(
                ResourceHelper.ResourceLookup.getAttrId(
                    context,
                    name
                )
            )
        }

        // rateTable
        val rate = table?.findViewById<TextView>(R.id.txt_rate)
        // The rate text is filled through the e010_format_tax format with taxRate as its only
        // argument. When listingData is null, Kotlin's toString on the null value yields the text
        // null.
        if (rate != null) {
            val context = context
            val localzied =
                ResourceHelper.ResourceLookup.resolveString(
                    context,
                    "e010_format_tax",
                    listOf(listingData?.taxRate.toString())
                )
            rate.text = localzied

            // taxRate is compared with retainerId, and an equal value gives the match colour. For
            // example, taxRate 5 and retainerId 5 select TAX_RATE_MATCH_COLOR; any other value
            // selects TAX_RATE_COLOR.
            var color: String = if (listingData?.taxRate == retainerId) {
                SharedConstants.TAX_RATE_MATCH_COLOR
            } else {
                SharedConstants.TAX_RATE_COLOR
            }
            rate.setTextColor(
                ResourceHelper.ResourceLookup.getColorValue(
                    context,
                    color
                )
            )
        }

        // warning/recycler などの表示/非表示の制御

        // ローディングアイコンの管理
        listingRecycler?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // 一度だけ実行
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // アイコンを消す
                loadingIcon?.visibility = View.GONE

                // listener 解除
                listingRecycler?.removeOnLayoutChangeListener(this)
            }
        })

        // アダプターへ反映
        adapter?.submitList(listings.toList())

        // 空 の判断(表示 or 非表示)
        val value = if (listings.isEmpty()) {
            // The warning is shown only for an empty list, which includes the case where
            // setListings dropped every entry because its item was null.
            View.VISIBLE
        } else {
            View.GONE
        }
        warning?.visibility = value

        // 適用色の設定
        applyTintColor()
    }

    /**
     * Callback Interface
     */
    interface Callback {
        fun onDataChanged()
    }

    companion object {
        /**
         * Used both as the listing-count threshold in onStart and as the last argument to
         * slideInWithFade.
         */
        const val ZERO = 0x0
    }
}
