/*
 * Turns stored key frames into one ObjectAnimator driving a view's alpha, scale, translation and
 * rotation, wrapped in an AnimatorSet with the stored delay and easing. Frame positions and
 * percentages become the fractions Android expects, and translations go from dp to pixels.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import animation.AnimationFrame
import animation.AnimationSettings

/** Builds a view's animation from the settings and key frames stored in sight.sqlite. */
object AnimatorFactory {

    @JvmStatic
    fun createAnimator(
        context: Context,
        view: View?,
        settings: AnimationSettings,
        frameList: List<*>,
        listener: Animator.AnimatorListener?
    ): AnimatorSet {
        // An empty set comes back, not null, when there is nothing to animate, so callers need no
        // null check.
        val set = AnimatorSet()
        // The frames are AnimationFrame rows, in frame order.
        val frames = frameList.map { it as AnimationFrame }
        if (view == null || frames.isEmpty()) return set
        val density = context.resources.displayMetrics.density
        // Each property gets one keyframe per frame at fraction frame/100, so frame 50 sits
        // halfway through the duration; an alpha of 80 there becomes 0.8.
        fun holder(property: String, value: (AnimationFrame) -> Float) = PropertyValuesHolder.ofKeyframe(
            property, *frames.map { Keyframe.ofFloat(it.frame / 100f, value(it)) }.toTypedArray()
        )
        // Translations are multiplied by density: a translateX of 10 at density 2.0 moves the view
        // 20 pixels.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            holder("alpha") { it.alpha / 100f },
            holder("scaleX") { it.scaleX / 100f },
            holder("scaleY") { it.scaleY / 100f },
            holder("translationX") { it.translateX * density },
            holder("translationY") { it.translateY * density },
            holder("rotation") { it.rotate.toFloat() }
        )
        animator.duration = settings.duration.toLong()
        // Any easing value other than the three listed gives a linear interpolator.
        animator.interpolator = when (settings.easing) {
            "easeIn" -> AccelerateInterpolator()
            "easeOut" -> DecelerateInterpolator()
            "easeInOut" -> AccelerateDecelerateInterpolator()
            else -> LinearInterpolator()
        }
        set.play(animator)
        // The delay is set on the set, not on the animator, so it applies before the whole set
        // starts.
        set.startDelay = settings.delay.toLong()
        listener?.let { set.addListener(it) }
        return set
    }
}
