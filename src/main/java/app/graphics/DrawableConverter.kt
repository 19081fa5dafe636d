/*
 * Gives back a bitmap the size of a drawable's intrinsic width and height, either by drawing the
 * drawable into a new bitmap or by reusing or rescaling the bitmap a BitmapDrawable already holds.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableConverter {
    // Returns a bitmap at the drawable's intrinsic size; a BitmapDrawable's own bitmap is reused when it already fits
    fun toBitmap(drawable: Drawable): Bitmap {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight

        if (drawable !is BitmapDrawable) {
            // The old bounds are saved here and put back after drawing, so that callers still see
            // the drawable where they placed it.
            val left = drawable.bounds.left
            val top = drawable.bounds.top
            val right = drawable.bounds.right
            val bottom = drawable.bounds.bottom
            // createBitmap throws when either intrinsic size is zero or negative, as with
            // drawables that report -1.
            val newBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            drawable.draw(Canvas(newBitmap))
            drawable.setBounds(left, top, right, bottom)
            return newBitmap
        }

        if (drawable.bitmap == null) throw IllegalArgumentException("bitmap is null")
        // A mismatch in either size gives a filtered scaled copy; for example, a 100x100 bitmap
        // with an intrinsic size of 50x50 becomes a new 50x50 bitmap.
        if (intrinsicWidth != drawable.bitmap.width)
            return Bitmap.createScaledBitmap(drawable.bitmap, intrinsicWidth, intrinsicHeight, true)
        else if (intrinsicHeight != drawable.bitmap.height)
            return Bitmap.createScaledBitmap(drawable.bitmap, intrinsicWidth, intrinsicHeight, true)
        else return drawable.bitmap
    }
}
