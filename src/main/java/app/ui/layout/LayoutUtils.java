/*
 * Provides a shared full-size margin params object with zero margins, and a recursive test for a
 * changing layout transition anywhere in a view tree.
 */
package app.ui.layout;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {

    public static final ViewGroup.MarginLayoutParams matchParentMargins;

    static {
        matchParentMargins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        matchParentMargins.setMargins(0, 0, 0, 0);
    }

    /** Returns whether this view or any view below it has a running changing layout transition. */
    public static boolean isLayoutChanging(View v) {
        // A view that is not a group has no transition or children, which ends this branch.
        if (!(v instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) v;
        LayoutTransition transition = group.getLayoutTransition();
        if (transition != null && transition.isChangingLayout()) return true;
        // Depth-first: stops at the first changing child, and a group with no children returns
        // false.
        for (int i = 0, s = group.getChildCount(); i < s; i++) {
            View child = group.getChildAt(i);
            if (isLayoutChanging(child)) return true;
        }
        return false;
    }

}
