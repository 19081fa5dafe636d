/*
 * Shows each item in a list of item IDs as one page of a ViewPager2 built from TabPagerAdapter.
 * onCreate reads the item list, start index and purchase-flow flag from the intent, then sets the
 * first page. It registers ItemPossessionPageListener only when there are several real items.
 * setCollapsed moves one page at a time and wraps around at the ends, and notifyDataSet redraws
 * the adapter's pages.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.ui.handlers.ItemPossessionPageListener
import app.ui.adapter.TabPagerAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.market.category.ItemPossessionFragment
import app.blocklist.TopicViewModel
import app.presenter.ItemPossessionRefresh
import app.listener.ExtendedOrderView
import util001.framework.init.SharedConstants

/**
 * アイテムの所持確認のViewPager2（スワイプ）による無限スクロール
 */
class ItemPossessionPageSwipeActivity :
    ItemPossessionActivity(), ExtendedOrderView, ItemPossessionFragment.PossessionCallback {

    private val viewModel: TopicViewModel by viewModels()

    // ----------------------------------------
    // View
    // ----------------------------------------
    var pager: ViewPager2? = null

    // ----------------------------------------
    // Pager
    // ----------------------------------------
    var pagerAdapter: TabPagerAdapter? = null
    var itemList2 =
        emptyList<String>()  // アイテムのIDリスト
    var initialIndex = 0      // 最初に選択されたアイテムのインデックス
    var currentPage = 0       // ページング上の位置

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate has already started finishing the activity, setup stops here, and
        // pager, pagerAdapter and presenter stay null.
        if (isFinishing) return

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        // Expects ITEM_LIST to hold a serializable list of item ID strings; ITEM_INDEX defaults to
        // 0 when absent.
        @Suppress("UNCHECKED_CAST")
        itemList2 = (intent.getSerializableExtra("ITEM_LIST") as List<String>)
        initialIndex = intent.getIntExtra("ITEM_INDEX", 0)
        launchedFromPurchase = intent.getBooleanExtra(SharedConstants.FROM_PURCHASE_FLOW, false)

        setContentView(R.layout.activity_item_possession_page_swipe)

        // ViewPager2 にアイテム一覧を渡す
        pager = findViewById<View>(R.id.pager) as ViewPager2
        val adapter = TabPagerAdapter(
            this
            , this
            , supportFragmentManager
            , itemList2
            , lifecycle
        )
        pager?.setAdapter(adapter)
        // An infinite adapter puts an edge page at position 0, so real pages start at 1:
        // initialIndex 0 opens page 1, and initialIndex 2 opens page 3.
        currentPage = if (adapter.infinite) initialIndex + 1 else initialIndex
        pager?.setCurrentItem(currentPage, false)

        // With a single item there is nothing to swipe between, so no page-change listener is
        // added.
        if (adapter.realItemCount > 1) {
            pager?.registerOnPageChangeCallback(
                ItemPossessionPageListener(this, adapter)
            )
        }
        this.pagerAdapter = adapter

        setNavButtonsVisible(true)
        setTitleRes(R.string.i013_title)

        presenter = ItemPossessionRefresh(this)
    }

    /**
     * ビューの更新
     */
    override fun notifyDataSet() {
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * 前後のページへ移動する（端では反対側の端へ回り込む）
     */
    override fun setCollapsed(enable: Boolean) {
        val adapter = pagerAdapter ?: return
        if (!adapter.infinite) return
        // Example with realItemCount 3 (real pages 1 to 3, edges 0 and 4): moving forward goes
        // 3→1, 0→1, 4→2 and 2→3; moving back goes 1→3, 4→3, 0→2 and 3→2.
        currentPage = if (enable) {
            when (currentPage) {
                adapter.realItemCount -> {
                    1  // 最後から最初へ
                }

                0 -> {
                    1  // 0 から最初へ
                }

                adapter.realItemCount + 1 -> {
                    2  // 末尾の端から2番目へ
                }

                else -> currentPage + 1  // 次のページへ
            }
        } else when (currentPage) {
            1, adapter.realItemCount + 1 -> {
                adapter.realItemCount  // 最初から最後へ
            }

            0 -> {
                adapter.realItemCount - 1  // 先頭の端から最後の1つ前へ
            }

            else -> currentPage - 1   // 前のページへ
        }
        // Jumps without a scroll animation, as onCreate does.
        pager?.setCurrentItem(currentPage, false)
    }

    /**
     * Reports the purchase-flow flag read from the intent in onCreate.
     */
    override val isCollapsed: Boolean
        get() = launchedFromPurchase
}
