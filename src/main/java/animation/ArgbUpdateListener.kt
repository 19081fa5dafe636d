/*
 * Tints the view's background with each colour an animator produces, using only the background's
 * item_tint layer when it has one, and otherwise the whole background.
 */
package animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The colour step of AnimationHelper.animateScale (the context-and-view case of
 * app.compat3.AnimationUpdateListener): tints the view's background, or only its "item_tint" layer.
 */
class ArgbUpdateListener(private val context: Context?, private val view: View?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val target = view ?: return
        val background = target.background ?: return
        // mutate() keeps the tint from reaching other views that share this drawable's state.
        var tintable: Drawable = background.mutate()
        if (background is LayerDrawable) {
            tintable = (tintable as LayerDrawable).findDrawableByLayerId(R.id.item_tint) ?: tintable
        }
        // Without a context, the frame only redraws and no tint is applied.
        if (context == null) {
            target.invalidate()
            return
        }
        // The animated value must be an Int colour; any other type throws ClassCastException.
        DrawableCompat.setTint(tintable, animation.animatedValue as Int)
        target.invalidate()
    }
}
