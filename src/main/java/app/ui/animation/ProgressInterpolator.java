package app.ui.animation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/** The restore animation's easing: the fast-out-slow-in curve of androidx.interpolator. */
public final class ProgressInterpolator extends FastOutSlowInInterpolator {
}
