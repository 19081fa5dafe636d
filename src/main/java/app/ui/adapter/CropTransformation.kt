/*
 * Picasso transformation that crops bitmaps taller than width × 16/9 down to that height, keeping
 * the top edge, and recycles the source when a new bitmap is made.
 */
package app.ui.adapter

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

class CropTransformation(val url: String?) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height

        // A 900-wide bitmap gets a 1600 target height, and bitmaps up to 1600 tall pass through
        // unchanged.
        val targetHeight = (width / (9f / 16f)).toInt()

        if (height <= targetHeight) {
            return source
        }

        val top = 0

        val cropped = Bitmap.createBitmap(source, 0, top, width, targetHeight)
        if (cropped != source) {
            source.recycle()
        }
        return cropped
    }

    override fun key(): String {
        return "cropTransformation(url=$url, aspectRatio=9/16, cropPosition=TOP)"
    }
}
