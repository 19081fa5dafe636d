/*
 * Supplies the geometry for a side sheet attached to the parent's left edge. It decides which
 * margin is read and written, what range of offsets the sheet moves through, and whether the sheet
 * hides or settles. It holds no state of its own; each offset is recomputed from the fields of the
 * wrapped SideSheetBehavior on every call, so results follow any change to those fields.
 */
package ui.sidesheet.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LeftSheetHelper extends SideSheetHelper {

    public final SideSheetBehavior<? extends View> sideSheet;

    public LeftSheetHelper(SideSheetBehavior<? extends View> sheet) {
        this.sideSheet = sheet;
    }

    @Override
    public final float calculateProgress(int currentViewLeft) {
        // Progress is linear, from 0 at the minimum offset to 1 at the maximum. For example, u =
        // 300, x = 16 and w = 0 give a minimum of -316 and a maximum of 16, so a left of -150
        // yields 166/332 = 0.5. When the two offsets are equal the divisor is 0.
        return (float) (currentViewLeft - getMinOffset()) / (float) (getMaxOffset() - getMinOffset());
    }

    @Override
    public final <V extends View> int getViewEdgeWithMargin(V child) {
        return child.getRight() + getMarginOffset();
    }

    @Override
    public final int getParentInnerEdge(CoordinatorLayout parent) {
        return parent.getLeft();
    }

    @Override
    public final int getMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final int getCurrentMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int value) {
        marginLayoutParams.leftMargin = value;
    }

    @Override
    public final void setMarginWithLimit(ViewGroup.MarginLayoutParams marginLayoutParams, int viewEdge, int value) {
        // The margin is written only while viewEdge is at most sideSheet.v. When written, value is
        // stored directly.
        if (viewEdge > sideSheet.v) {
            return;
        }

        marginLayoutParams.leftMargin = value;
    }

    @Override
    public final int getMaxOffset() {
        // The result is clamped, so a negative w + x gives 0. For example, w = -40 and x = 16 give
        // 0.
        return Math.max(0, sideSheet.w + sideSheet.x);
    }

    @Override
    public final int getMinOffset() {
        return -sideSheet.u - sideSheet.x;
    }

    @Override
    public final int getMarginOffset() {
        return sideSheet.x;
    }

    @Override
    public final int getCollapsedOffset() {
        return -sideSheet.u;
    }

    @Override
    public final int getSwipeDirection() {
        return 1;
    }

    @Override
    public final boolean isFlingingOutward(float xVelocity) {
        // A positive velocity counts as outward, which mirrors RightSheetHelper.
        return xVelocity > 0;
    }

    @Override
    public final boolean shouldHide(View child) {
        // With the offset range above, (16 - (-316)) / 2 = 166, so any right edge below 166 makes
        // the sheet hide.
        return child.getRight() < (getMaxOffset() - getMinOffset()) / 2;
    }

    @Override
    public final boolean isMovingHorizontally(float xVelocity, float yVelocity) {
        // Both tests must pass: horizontal speed must dominate and must exceed 500. So (600, 700)
        // fails, and so does (400, 100).
        return Math.abs(xVelocity) > Math.abs(yVelocity)
                && Math.abs(xVelocity) > 500;
    }

    @Override
    public final boolean isPositionPastThreshold(View child, float settleSlop) {
        // The left edge is projected forward by settleSlop times sideSheet.t. Only a projected
        // edge within 0.5 of zero returns false.
        float currentEdge = (float) child.getLeft() + settleSlop * sideSheet.t;
        return Math.abs(currentEdge) > 0.5f;
    }
}
