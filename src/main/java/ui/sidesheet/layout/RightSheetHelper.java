/*
 * Gives the same geometry as LeftSheetHelper but for a sheet attached to the parent's right edge.
 * It reads and writes rightMargin, measures positions from sideSheet.v, and treats a negative
 * velocity as outward. No state is kept beyond the wrapped SideSheetBehavior, and its fields are
 * read again on every call. The minimum and margin offsets are both sideSheet.v, and the collapsed
 * offset equals the maximum offset.
 */
package ui.sidesheet.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class RightSheetHelper extends SideSheetHelper {

    public final SideSheetBehavior<? extends View> sideSheet;

    public RightSheetHelper(SideSheetBehavior<? extends View> sheet) {
        this.sideSheet = sheet;
    }

    @Override
    public final float calculateProgress(int currentViewLeft) {
        // Progress is 0 when the left edge is at v and 1 when it reaches the maximum offset. For
        // example, v = 1080, u = 300 and x = 16 give a maximum of 764, so a left of 922 yields
        // 158/316 = 0.5. When v equals the maximum offset the divisor is 0.
        return (float) (sideSheet.v - currentViewLeft)
                / (float) (sideSheet.v - getMaxOffset());
    }

    @Override
    public final int getParentInnerEdge(CoordinatorLayout parent) {
        return parent.getRight();
    }

    @Override
    public final int getMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.rightMargin;
    }

    @Override
    public final int getCurrentMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.rightMargin;
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int value) {
        marginLayoutParams.rightMargin = value;
    }

    @Override
    public final void setMarginWithLimit(ViewGroup.MarginLayoutParams marginLayoutParams, int viewEdge, int value) {
        if (viewEdge > sideSheet.v) {
            return;
        }

        // The margin is derived from viewEdge, not from value: it is the gap to v. For example, v
        // = 1080 and an edge of 1000 give 80. An edge beyond v leaves the margin unchanged.
        marginLayoutParams.rightMargin = sideSheet.v - viewEdge;
    }

    @Override
    public final int getMaxOffset() {
        // The result is clamped at 0, so v = 200, u = 300 and x = 16 give 0 rather than -116.
        return Math.max(0, sideSheet.v - sideSheet.u - sideSheet.x);
    }

    @Override
    public final int getMinOffset() {
        return sideSheet.v;
    }

    @Override
    public final int getMarginOffset() {
        return sideSheet.v;
    }

    @Override
    public final int getCollapsedOffset() {
        return getMaxOffset();
    }

    @Override
    public final int getSwipeDirection() {
        return 0;
    }

    @Override
    public final boolean isFlingingOutward(float xVelocity) {
        return xVelocity < 0;
    }

    @Override
    public final boolean shouldHide(View child) {
        // The sheet hides once its left edge passes the midpoint between v and the maximum offset.
        // With 1080 and 764 that midpoint is 922.
        return child.getLeft() > (sideSheet.v + getMaxOffset()) / 2;
    }

    @Override
    public final boolean isMovingHorizontally(float xVelocity, float yVelocity) {
        return Math.abs(xVelocity) > Math.abs(yVelocity)
                && Math.abs(xVelocity) > 500;
    }

    @Override
    public final boolean isPositionPastThreshold(View child, float settleSlop) {
        float currentEdge = (float) child.getRight() + settleSlop * sideSheet.t;
        // Uses the same projection as LeftSheetHelper, but applied to the right edge.
        return Math.abs(currentEdge) > 0.5f;
    }

    @Override
    public final <V extends View> int getViewEdgeWithMargin(V child) {
        // The inner edge of a right sheet is its left side, shifted inward by x.
        return child.getLeft() - sideSheet.x;
    }
}
