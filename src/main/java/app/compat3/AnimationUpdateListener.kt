package app.compat3

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * One listener serves the app's animation: kind 1 tints a context's view (first and second).
 */
class AnimationUpdateListener(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The shrinker's library cases (a view target's and Material's app bar internals) are left out.
        when (kind) {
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

                // Without a context the view is only redrawn and keeps its current tint.
                if (context == null) {
                    target.invalidate()
                    return
                }

                // The animated value is already an interpolated colour int, so it is used directly.
                DrawableCompat.setTint(
                    tintableBackground,
                    colorId,
                )
                target.invalidate()
            }
        }
    }
}
