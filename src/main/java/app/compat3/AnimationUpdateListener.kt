package app.compat3

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import app.graphics.DrawableCompatHelper
import app.host.TargetHost
import com.google.android.material.appbar.AppBarLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import d9.f_2
import androidx.core.content.ContextCompat

/**
 * One listener serves three animations. kind decides how first and second are cast: 0 is a view
 * target, 1 is a context and view, and any other value is an app bar and its shape drawable.
 */
class AnimationUpdateListener(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val target = (first as TargetHost.ViewTarget).owner.target
                val parent = target.parent as View
                parent.invalidate()
            }
            1 -> {
                val context = first as Context?
                val target = second as View?
                val colorId = animation.animatedValue as Int

                if (target == null) return
                val background = target.background ?: return

                // Tint only the "item_tint" layer when the background is a layer list
                var tintableBackground: Drawable = background.mutate()
                if (background is LayerDrawable) {
                    val layerDrawable = tintableBackground as? LayerDrawable
                    val temp = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
                    tintableBackground = temp ?: tintableBackground
                }

                // Without a context the colour cannot be resolved, so the view is only redrawn and
                // keeps its current tint.
                if (context == null) {
                    target.invalidate()
                    return
                }

                // The animated value is a colour resource id, so it must be turned into a colour
                // int before tinting.
                val colorInt = ContextCompat.getColor(context, colorId)
                DrawableCompatHelper.Impl.setTint(
                    tintableBackground,
                    colorInt,
                )
                target.invalidate()
            }
            else -> {
                val appBarLayout = first as AppBarLayout
                val shapeDrawable = second as f_2
                val value = animation.animatedValue as Float
                shapeDrawable.j(value)

                val background = appBarLayout.E
                // The app bar background is updated only when it is the same drawable type. Any
                // other background is left unchanged.
                if (background is f_2) {
                    background.j(value)
                }
                // Listeners are told only after both drawables hold the new value.
                val listeners = appBarLayout.A
                val iterator = listeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next() as AppBarLayout.e_2
                    listener.a()
                }
            }
        }
    }
}
