/*
 * A RecyclerView that reports size changes and the end of scrolling to listener objects supplied
 * by its owner. A touch listener is attached at construction. When scrolling settles to idle, the
 * horizontal movement currentX minus previousX decides whether to check for the start or the end
 * of the list, and onScrolled follows on every such transition. Size changes are forwarded only
 * once an adapter is set.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.menu.TapListener

/**
 * context!! throws when a null context is passed.
 */
class ScrollableRecyclerView(context: Context?, attrs: AttributeSet?) : RecyclerView(context!!, attrs) {
    @JvmField
    var lastScrollState = -1
    @JvmField
    var downX = 0f
    @JvmField
    var downY = 0f
    @JvmField
    var previousX = 0f
    /**
     * Nothing in this class writes previousX or currentX, so deltaX stays 0 unless they are set
     * through these public fields.
     */
    @JvmField
    var currentX = 0f
    @JvmField
    var scrollListener: ScrollListener? = null
    @JvmField
    var sizeChangedListener: SizeChangedListener? = null

    interface ScrollListener {
        fun getFirstPosition(): Int
        fun getCurrentPosition(): Int
        fun getCount(): Int
        fun onScrollReset()
        fun onReachedStart()
        fun onReachedEnd()
        fun onScrolled()
    }

    interface SizeChangedListener {
        fun onSizeChanged()
    }

    init {
        setOnTouchListener(TapListener(this, 0))
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Without an adapter a size change is not forwarded.
        if (getAdapter() == null) {
            return
        }

        if (sizeChangedListener != null) {
            sizeChangedListener!!.onSizeChanged()
        }
    }

    fun setSuppressLayout(suppressLayout: Boolean) {
        this.suppressLayout(suppressLayout)
    }

    fun setSizeChanged(listener: SizeChangedListener?) {
        sizeChangedListener = listener
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
        if (listener != null) {
            addOnScrollListener(object : OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // State 0 is idle; comparing with lastScrollState fires the block once per
                    // settle, not on repeated idle reports.
                    if (newState == 0 && lastScrollState != newState) {
                        val deltaX: Float

                        deltaX = currentX - previousX

                        // For example, previousX 100 and currentX 160 give 60, which calls
                        // onReachedStart only when the first position is 0; a zero delta checks
                        // neither end.
                        if (deltaX > 0f) {
                            if (listener.getFirstPosition() == 0) {
                                listener.onReachedStart()
                            }
                        } else if (deltaX < 0f) {
                            // The end is reached when the current position is the last index, e.g.
                            // 9 with a count of 10.
                            if (listener.getCurrentPosition() == listener.getCount() - 1) {
                                listener.onReachedEnd()
                            }
                        }

                        listener.onScrolled()
                    }

                    // Recorded on every state change, so only a change into idle triggers the
                    // block.
                    lastScrollState = newState
                }
            })
        }
    }

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }
}
