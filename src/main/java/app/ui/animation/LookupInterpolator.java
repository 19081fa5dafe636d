package app.ui.animation;

import android.view.animation.Interpolator;

import androidx.activity.UtilityHelpers;

/**
 * An interpolator that interpolates linearly between a set of values placed at equidistant
 * points on the range [0, 1].
 */
public abstract class LookupInterpolator implements Interpolator {

    public final float[] keyValues;
    public final float stepSize;

    /**
     * Constructor.
     *
     * @param keyValues the values at equidistant points from x = 0 to x = 1, inclusive.
     */
    public LookupInterpolator(float[] keyValues) {
        this.keyValues = keyValues;
        // Needs at least two key values; with one, the step is 1f / 0, which is infinite.
        this.stepSize = 1f / (keyValues.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Example: five keys give a step of 0.25, and input 0.6 lands in segment 2 with progress
        // 0.4. The min keeps position + 1 inside the array.
        int position = Math.min((int) (input * (keyValues.length - 1)), keyValues.length - 2);
        float startValue = keyValues[position];
        float endValue = keyValues[position + 1];
        float progressInSegment = input - (position * stepSize);
        float progress = progressInSegment / stepSize;
        return UtilityHelpers.interpolateValue(endValue, startValue, progress, startValue);
    }
}
