package app.graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** DrawableCompat under the path its callers name. */
object DrawableCompatHelper {
    object Impl {
        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
    }
}
