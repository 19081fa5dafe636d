/*
 * Chains one animation to another: when the watched animation ends, the activity's announce layout
 * slides in with a fade.
 */
package app.ui.handlers

import android.view.animation.Animation
import animation.AnimationHelper
import com.quanefen.sight.view.MarketListingRetainerItemsActivity

/**
 * アニメーション終了時に announceLayout のアニメーションを開始するコールバック。
 */
class AnimationEndListener(private val activity: MarketListingRetainerItemsActivity) : AnimationHelper.AnimationCallback {

    /**
     * Nothing happens at start, so only the end event triggers the slide-in.
     */
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        AnimationHelper.slideInWithFade(activity, activity.announceLayout, 0)
    }
}
