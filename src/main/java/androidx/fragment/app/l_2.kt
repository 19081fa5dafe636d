/*
 * Links an Animation to the controller: when the animation ends, it posts a k_2 built with kind 0,
 * the controller, the view and the animation info to the controller's a. At start and at end it
 * converts the operation to a string only when z_2.I(2) is true.
 */
package androidx.fragment.app

import android.view.View
import android.view.animation.Animation
import java.util.Objects

/**
 * Listener that posts back to the controller's container when the [Animation] ends.
 */
class l_2(
    view: View,
    animationInfo: h_2.a_2,
    controller: h_2,
    operation: t0_2.b_2
) : Animation.AnimationListener {
    @JvmField val a: t0_2.b_2 = operation
    @JvmField val b: h_2 = controller
    @JvmField val c: View = view
    @JvmField val d: h_2.a_2 = animationInfo

    override fun onAnimationStart(animation: Animation) {
        if (z_2.I(2)) {
            Objects.toString(a)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        val controller: t0_2 = b
        controller.a.post(k_2(0, controller, c, d))
        if (z_2.I(2)) {
            Objects.toString(a)
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
