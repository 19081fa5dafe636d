/*
 * Shrinks a view in step with a back-gesture progress fraction and animates it back to full size.
 * The constructor reads two maximum shrink distances, in pixels, from Material resources.
 * updateProgress scales the view toward its bottom edge and counter-scales each direct child
 * vertically. createRestoreAnimator returns every scale that updateProgress changes to 1.
 */
package app.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.google.android.material.R;

import androidx.activity.UtilityHelpers;

import app.interpolation.InterpolatorHolder;
import app.ui.animation.ProgressInterpolator;

public final class BackProgressAnimator extends AnimatorBase<View> {
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BackProgressAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        // These are absolute pixel distances, so the same gesture shrinks a small view by a larger
        // fraction than a large one.
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final AnimatorSet createRestoreAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        View view = this.view;
        // Children only get SCALE_Y restored, because updateProgress never changes their
        // horizontal scale.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, (Property<View, Float>) View.SCALE_X, 1.0f), ObjectAnimator.ofFloat(view, (Property<View, Float>) View.SCALE_Y, 1.0f));
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), (Property<View, Float>) View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setInterpolator(new ProgressInterpolator());
        return animatorSet;
    }

    public final void updateProgress(float progressFraction) {
        // The raw fraction is eased by the inherited interpolator before it is used as the shrink
        // amount.
        float minimumTouchTargetSize = this.interpolator.getInterpolation(progressFraction);
        View view = this.view;
        float parentViewWidth = view.getWidth();
        float parentViewHeight = view.getHeight();
        // Before layout the size is zero, and the divisions below would give infinity, so the
        // update is skipped.
        if (parentViewWidth <= 0.0f || parentViewHeight <= 0.0f) {
            return;
        }
        // Turns the pixel distance into a fraction of the size, e.g. 48 px over a width of 480 px
        // is 0.1.
        float f = this.maxScaleXDistance / parentViewWidth;
        float f2 = this.maxScaleYDistance / parentViewHeight;
        LinearInterpolator progressInterpolator = InterpolatorHolder.LINEAR_INTERPOLATOR;
        float interpolateValue = UtilityHelpers.interpolateValue(f, 0.0f, minimumTouchTargetSize, 0.0f);
        float interpolateValue2 = UtilityHelpers.interpolateValue(f2, 0.0f, minimumTouchTargetSize, 0.0f);
        // Scale is one minus the shrink fraction, so with a fraction of 0.1 at full progress the
        // width ends at 0.9.
        float f4 = 1.0f - interpolateValue;
        float f5 = 1.0f - interpolateValue2;
        view.setScaleX(f4);
        // With the pivot on the bottom edge, the view shrinks toward its bottom instead of its
        // center.
        view.setPivotY(parentViewHeight);
        view.setScaleY(f5);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i3 = 0; i3 < viewGroup.getChildCount(); i3++) {
                View childAt = viewGroup.getChildAt(i3);
                // Counter-scale children vertically so they keep the container's horizontal proportion.
                childAt.setPivotY(-childAt.getTop());
                // The parent and child scales multiply, so the child's effective vertical scale
                // equals the horizontal one, e.g. 0.9 / 0.95 ≈ 0.947 and 0.947 × 0.95 = 0.9; a
                // zero parent scale falls back to 1.
                childAt.setScaleY(f5 == 0.0f ? 1.0f : f4 / f5);
            }
        }
    }
}
