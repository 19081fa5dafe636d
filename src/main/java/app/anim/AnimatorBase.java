package app.anim;

import android.animation.TimeInterpolator;
import android.view.View;

import com.google.android.material.motion.MaterialBackAnimationHelper;

/**
 * The back-progress animators' base: Material's back animation helper, holding the animated view
 * and handing out its progress interpolation as {@link #interpolator}.
 */
public abstract class AnimatorBase<V extends View> extends MaterialBackAnimationHelper<V> {
    public final TimeInterpolator interpolator = this::interpolateProgress;

    public AnimatorBase(V view) {
        super(view);
    }
}
