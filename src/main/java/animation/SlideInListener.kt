package animation

import android.view.View
import android.view.animation.Animation

/** Slide-in of AnimationHelper.slideInWithFade: 3 s after it ends, the view fades out. */
class SlideInListener(private val view: View, private val fadeOut: Animation) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // The notice stays readable a while before it fades
        fadeOut.startOffset = 3000L
        view.startAnimation(fadeOut)
    }
}

/** Fade-out of AnimationHelper.slideInWithFade: the view is hidden when it ends. */
class FadeOutListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }
}
