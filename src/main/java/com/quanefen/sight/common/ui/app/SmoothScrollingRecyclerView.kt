/*
 * Measures the vertical scrollbar in thousandths of an item instead of pixels. The first
 * computeVerticalScrollRange call that finds item 0 fully visible records the cutoff. That cutoff
 * is both the baseline for the offset and the size of the thumb. The range is itemCount × 1000,
 * and the offset is how far the cutoff has moved since the baseline. A LinearLayoutManager is
 * required.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollingRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    var cutoffPosition = -1f

    private fun getCutoff(): Float {
        val firstVisiblePosition =
            (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return 0f
        if (firstVisiblePosition == NO_POSITION) {
            return 0f
        }
        val firstVisibleView =
            (layoutManager as? LinearLayoutManager)?.findViewByPosition(firstVisiblePosition)
                ?: return 0f
        // Example: height 1000, first item 0 at top -200 with height 400 gives (1000+200)/400 =
        // 3.0. Equal item heights are assumed.
        val hiddenItems = height - firstVisibleView.top
        val itemHeight = firstVisibleView.height
        val fraction = hiddenItems.toFloat() / itemHeight.toFloat()
        return firstVisiblePosition.toFloat() + fraction
    }

    override fun computeVerticalScrollExtent(): Int {
        // The value -1 means no baseline yet, so the thumb has no size.
        if (cachedScrollUnit == -1) return 0
        return cachedScrollUnit
    }

    override fun computeVerticalScrollOffset(): Int {
        if (cutoffPosition == -1f) return 0

        val currentOffset = getCutoff()
        val delta = currentOffset - cutoffPosition
        // Example: baseline 3.0 and current cutoff 4.5 give an offset of 1500.
        return (delta * 1000).toInt()
    }

    override fun computeVerticalScrollRange(): Int {
        if (cachedScrollUnit == -1) {
            val manager: LinearLayoutManager = layoutManager as? LinearLayoutManager
                ?: throw IllegalStateException("RecyclerViewはその範囲の一番上に配置する必要があります")
            var firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition()
            // 表示中のアイテムがない場合は計算を行わない
            if (firstVisiblePosition != NO_POSITION) {
                // The baseline must be taken while the list is scrolled to the top.
                if (firstVisiblePosition != 0) throw IllegalStateException("RecyclerViewはその範囲の一番上に配置する必要があります")
                cutoffPosition = getCutoff()
                cachedScrollUnit = (cutoffPosition * 1000).toInt()
            }
        }
        // Example: 20 items give 20000, so an extent of 3000 makes the thumb about 15% of the
        // track.
        return (adapter?.itemCount?.times(1000)) ?: 0
    }

    var cachedScrollUnit = -1
}
