package animation;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.quanefen.sight.common.util.ResourceHelper;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Utility class for animating view transitions (in/out).
 */
public final class AnimationHelper {

    /**
     * Callback interface for observing animation lifecycle events.
     */
    public interface AnimationCallback {
        /**
         * Called when the animation starts.
         * @param animation The animation being run.
         */
        void onAnimationStart(Animation animation);

        /**
         * Called when the animation ends.
         * @param animation The animation that finished.
         */
        void onAnimationEnd(Animation animation);
    }

    /**
     * Animates a view into visibility using the given animation resource.
     *
     * @param context The context used to load the animation.
     * @param view The view to animate in.
     * @param animResId The animation resource ID.
     * @param callback Optional callback for animation lifecycle events.
     */
    public static void animateIn(Context context, View view, Integer animResId, AnimationCallback callback) {
        // A view that is not gone and not animating is already shown.
        if (view.getVisibility() != View.GONE) {
            // A view that is visible or invisible but still animating, such as one partway through
            // animateOut, falls through and is restarted.
            Animation existing = view.getAnimation();
            if (existing == null) return;
        }
        // The same animation is already running.
        if (view.getAnimation() != null && animResId.equals(view.getTag())) return;

        // Clears the old listener before VISIBLE is set, so a canceled animateOut cannot hide the
        // view afterwards.
        cancelAnimation(view);
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, animResId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback == null) return;
                callback.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback == null) return;
                callback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not used
            }
        });
        view.startAnimation(anim);
        // The tag records the running resource id for the repeat check above. It replaces any
        // other tag set on the view.
        view.setTag(animResId);
    }

    /**
     * Animates a view out of visibility using the given animation resource.
     *
     * @param context The context used to load the animation.
     * @param view The view to animate out.
     * @param animResId The animation resource ID.
     * @param callback Optional callback for animation lifecycle events.
     */
    public static void animateOut(Context context, View view, Integer animResId, AnimationCallback callback) {
        // A view that is not visible and not animating is already hidden.
        if (view.getVisibility() != View.VISIBLE) {
            Animation existing = view.getAnimation();
            if (existing == null) return;
        }

        // Unlike animateIn, a repeated call with the same animation restarts it.
        cancelAnimation(view);
        Animation anim = AnimationUtils.loadAnimation(context, animResId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback == null) return;
                callback.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible while the animation plays and becomes GONE only once it
                // ends. A cancel through cancelAnimation skips this step.
                view.setVisibility(View.GONE);
                if (callback == null) return;
                callback.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not used
            }
        });
        view.startAnimation(anim);
        view.setTag(animResId);
    }

    /**
     * Pulses a view by scaling it up or down with optional color transition.
     */
    public static void pulse(View v, Context context, String startColor, String endColor, boolean enlarge) {
        // Both cases start and end at 1.0 over 250 ms. With enlarge true the scale dips to 0.8
        // midway; with false it swells to 1.2.
        float midScale = enlarge ? 0.8f : 1.2f;
        ScaleKeyframes scales = new ScaleKeyframes(1.0f, midScale);
        animateScale(v, context, startColor, endColor, 250L, scales);
    }

    /**
     * Animates scale transformations and optionally color tint on a view.
     */
    public static void animateScale(View view, Context context, String startColor, String endColor, long duration, ScaleKeyframes scales) {
        // Keyframes sit at fractions 0, 0.5 and 1, so with 250 ms the mid scale is reached at 125
        // ms. The end is always 1.0, whatever startScale is.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0f, scales.startScale),
                Keyframe.ofFloat(0.5f, scales.midScale),
                Keyframe.ofFloat(1f, 1.0f));

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0f, scales.startScale),
                Keyframe.ofFloat(0.5f, scales.midScale),
                Keyframe.ofFloat(1f, 1.0f));

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        scaleAnimator.setDuration(duration);

        // Without a context or both color names, only the scale runs.
        if (context == null || startColor == null || endColor == null) {
            scaleAnimator.start();
            return;
        }

        Integer sColor = ResourceHelper.ResourceLookup.getAttrId(context, startColor);
        Integer eColor = ResourceHelper.ResourceLookup.getAttrId(context, endColor);

        // A lookup result of -1 for either name drops the tint but keeps the scale.
        if (sColor == -1 || eColor == -1) {
            scaleAnimator.start();
            return;
        }

        // Runs start to end and back, so the end color peaks halfway together with the mid scale,
        // and the view finishes in its start color.
        int sArgb = ContextCompat.getColor(context, sColor);
        int eArgb = ContextCompat.getColor(context, eColor);
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(sArgb, eArgb, sArgb);
        colorAnimator.addUpdateListener(new ArgbUpdateListener(context, view));
        colorAnimator.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both use the same duration, so scale and color start and finish together.
        animatorSet.play(scaleAnimator).with(colorAnimator);
        animatorSet.start();
    }

    /**
     * A small holder class for keyframe scale values.
     */
    public static final class ScaleKeyframes {
        public final float startScale;
        public final float midScale;

        public ScaleKeyframes(float start, float mid) {
            startScale = start;
            midScale = mid;
        }
    }

    /** Shows a view with the slide-in that then fades it out; see slideInWithFade. */
    public static void show(Context context, View view, int staggerDelay) {
        slideInWithFade(context, view, staggerDelay);
    }

    /**
     * Scales a view temporarily up to 1.6x before returning to normal.
     */
    public static void scaleUp(View view) {
        ScaleKeyframes scales = new ScaleKeyframes(1.0f, 1.6f);
        // The null context skips the tint, so only the scale runs.
        animateScale(view, null, null, null, 250L, scales);
    }

    /**
     * Cancels any ongoing animation on the view.
     *
     * @param view The view whose animation should be canceled.
     */
    public static void cancelAnimation(View view) {
        Animation anim = view.getAnimation();
        if (anim == null) return;

        // The listener is cleared before cancel so the canceled animation's end callback, which in
        // animateOut hides the view, is not delivered.
        view.getAnimation().setAnimationListener(null);
        view.getAnimation().cancel();
        view.clearAnimation();
    }

    /**
     * Animates a view with a slide-in and fade-out effect.
     *
     * @param context Android context.
     * @param view Target view to animate.
     * @param staggerDelay Stagger offset in milliseconds.
     */
    public static void slideInWithFade(
            Context context,
            View view,
            int staggerDelay
    ) {
        cancelAnimation(view);
        view.setVisibility(View.VISIBLE);
        Animation slideFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        // The slide waits staggerDelay ms. Giving a row of views increasing delays staggers their
        // entry.
        slideFromBottom.setStartOffset(staggerDelay);
        // The fade-out is handed to the slide-in listener rather than started here.
        slideFromBottom.setAnimationListener(new SlideInListener(view, fadeOut));
        fadeOut.setAnimationListener(new FadeOutListener(view));
        view.startAnimation(slideFromBottom);
    }

    /** Same as animateIn, under the name the market category page uses. */
    public static void showWithAnimation(Context context, View view, Integer animResId, AnimationCallback callback) {
        animateIn(context, view, animResId, callback);
    }

    /** Same as animateOut, under the name the market category page uses. */
    public static void hideWithAnimation(Context context, View view, Integer animResId, AnimationCallback callback) {
        animateOut(context, view, animResId, callback);
    }
}
