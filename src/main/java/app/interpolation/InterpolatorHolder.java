/*
 * A single shared linear interpolator for animations to reuse.
 */
package app.interpolation;

import android.view.animation.LinearInterpolator;

/** Shared interpolator instances. */
public final class InterpolatorHolder {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * Private, so the holder is never instantiated.
     */
    private InterpolatorHolder() {
    }
}
