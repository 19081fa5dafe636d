/*
 * Rejects any child attached to a RecyclerView unless its layout params match the parent in both
 * width and height.
 */
package app.ui.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class MatchParentChecker
        implements RecyclerView.OnChildAttachStateChangeListener {
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        // Assumes the attached view carries RecyclerView layout params; any other params type
        // fails this cast.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT
                || lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            throw new IllegalStateException("Pages must fill the whole " + "ViewPager2 (use match_parent)");
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {}
}
