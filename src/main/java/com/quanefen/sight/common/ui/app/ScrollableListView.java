package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import app.menu.ExpandableGroupClickListener;

/**
 * Expandable list that reports, once scrolling stops, whether it came to rest at the top or
 * bottom, and always reports the stop itself.
 */
public class ScrollableListView extends ExpandableListView {
    public interface ScrollListener {
        void onScrollStop();

        void onReachBottom();

        void onReachTop();

        void onScrolled(float distance);
    }

    public static final int SCROLL_STATE_IDLE = OnScrollListener.SCROLL_STATE_IDLE;

    public float touchStartX;
    public float touchStartY;
    // previous and current vertical positions; their difference gives the scroll direction
    public float prevY;
    public float currentY;
    // scroll motion listener
    public ScrollListener scrollListener;

    public ScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //-- set on group click listener
        setOnGroupClickListener(new ExpandableGroupClickListener());
        //-- set on touch listener
        setOnTouchListener(new ScrollableListTouchListener(this));
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
        if (listener != null) {
            setOnScrollListener(new OnScrollListener() {
                @Override
                public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

                @Override
                public final void onScrollStateChanged(AbsListView listView, int scrollState) {
                    // Callbacks fire only when scrolling goes idle, not on every scroll frame.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // A positive difference means the last movement went downward, pulling the
                        // list toward its top; a negative one pulls it toward the bottom.
                        float diff = currentY - prevY;
                        ScrollListener listener1 = listener;
                        if (diff > 0f) {
                            // check if scroll motion has stop at the very top of the list
                            if (getFirstVisiblePosition() == 0) {
                                listener1.onReachTop();
                            }
                        }
                        else if (diff < 0f) {
                            // check if scroll motion has stop at the very bottom of the list
                            if (getLastVisiblePosition() == getCount() - 1) {
                                listener1.onReachBottom();
                            }
                        }
                        // Sent after any top or bottom callback, and also when the difference is
                        // zero.
                        listener1.onScrollStop();
                    }
                }
            });
        }
    }
}
