package handlers

import android.view.animation.Animation
import animation.AnimationHelper
import com.quanefen.sight.view.RecycleBoxActivity

/**
 * After the recycle box's footer slid out on a buyback: closes the progress dialog and slides the
 * announcement in.
 */
class SlideEndCallback(private val activity: RecycleBoxActivity) : AnimationHelper.AnimationCallback {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        activity.dismissProgressDialog()
        AnimationHelper.slideInWithFade(activity, activity.announceView4, 0)
    }
}
