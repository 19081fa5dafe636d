/*
 * Image view whose width comes from the measure spec and whose height is derived from it. The
 * height uses a fixed ratio set through setAspectRatio, or else the drawable's intrinsic
 * proportions. FIT_XY stretches the image to the resulting box, and setCornerRadius rounds every
 * corner through the Material shape model.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

public class AspectRatioImageView(context: Context, attrs: AttributeSet?) :
    ShapeableImageView(context, attrs) {

    /**
     * A value of -1 means no ratio is set; any other value is height divided by width.
     */
    private var aspectRatio: Float = -1f
    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec mode is ignored, so the width is the spec's size even when the mode is
        // UNSPECIFIED.
        val widthLimit = View.MeasureSpec.getSize(widthMeasureSpec)
        if (aspectRatio != -1f) {
            // For example, a width of 400 with a ratio of 0.75 gives a height of 300, truncated
            // toward zero.
            val heightLimit = (widthLimit * aspectRatio).toInt()
            setMeasuredDimension(widthLimit, heightLimit)
        } else {
            val drawable = drawable
            if (drawable == null) {
                val heightLimit = 0
                setMeasuredDimension(widthLimit, heightLimit)
            } else {
                // Integer math: a 200x100 drawable at a width of 400 gives 100*400/200 = 200.
                val heightLimit =
                    drawable.intrinsicHeight * widthLimit / drawable.intrinsicWidth
                setMeasuredDimension(widthLimit, heightLimit)
            }
        }
    }

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        // requestLayout makes onMeasure run again with the new ratio.
        requestLayout()
    }

    fun setCornerRadius(dimension: Float) {
        val model = shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, dimension)
            .build()
        shapeAppearanceModel = model
    }
}
