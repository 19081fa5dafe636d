/*
 * Draws a RelativeLayout's background as a rounded-corner layered drawable configured from XML
 * attributes. Construction sets the bg_rounded_corners background. When attributes are given, it
 * then applies tint, corner radii, border stroke and gradient, in that order, from one TypedArray
 * that is recycled afterwards. The radii are kept in the four public fields, so a later gradient
 * that replaces the layered background reuses the same corners.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import animation.ImageUtil
import com.quanefen.sight.R.styleable
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.content.ContextCompat

open class RoundedCornersRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Radii in pixels, filled by setCornerRadii and read by applyGradientBackground; they stay 0
     * when no attributes were given.
     */
    var topLeftRadius = 0
    var topRightRadius = 0
    var bottomLeftRadius = 0
    var bottomRightRadius = 0

    init {
        setup(attrs)
    }

    private fun setBackgroundColor(a: TypedArray) {
        // Index 0 holds a resource id; 0 means the attribute is absent, so the default background
        // is left untouched.
        val tint = a.getResourceId(0, 0)
        if (tint == 0) {
            return
        }

        ImageUtil.tintBackground(context, this, tint)
    }

    private fun setBorder(a: TypedArray) {
        // A zero or missing size at index 2 skips the stroke entirely, so the colour and dash
        // values at indices 1, 8 and 9 are then ignored.
        val borderSize = a.getDimensionPixelOffset(2, 0)
        if (borderSize == 0) {
            return
        }

        val borderColor = a.getResourceId(1, 0)
        // Without a colour resource the stroke falls back to white.
        val color = if (borderColor == 0) Color.WHITE else ContextCompat.getColor(context, borderColor)

        // Index 9 is passed as the dash width and index 8 as the gap; both default to 0, which
        // gives a solid line.
        applyBorderStroke(borderSize, color, a.getDimensionPixelSize(9, 0), a.getDimensionPixelSize(8, 0))
    }

    private fun setCornerRadii(a: TypedArray) {
        val metrics = context.resources.displayMetrics
        // The fallback radius is a dp count from an integer resource converted to pixels, e.g. 4
        // dp at density 2.0 gives 8 px.
        val defaultRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.rounded_corner_dp).toFloat(), metrics).toInt()
        val layer = this.getBackground() as LayerDrawable
        // mutate keeps the radius changes from reaching other views that share this drawable's
        // state.
        layer.mutate()
        val colorDrawable = layer.findDrawableByLayerId(R.id.item_tint) as GradientDrawable
        val borderDrawable = layer.findDrawableByLayerId(R.id.item_border) as GradientDrawable
        // Each corner defaults to the general radius at index 3, which itself defaults to the dp
        // value; e.g. with index 3 at 12 px and only index 6 at 0, top-left is 0 and the other
        // three are 12.
        val radius = a.getDimensionPixelSize(3, defaultRadius)
        topLeftRadius = a.getDimensionPixelOffset(6, radius)
        topRightRadius = a.getDimensionPixelOffset(7, radius)
        bottomLeftRadius = a.getDimensionPixelOffset(4, radius)
        bottomRightRadius = a.getDimensionPixelOffset(5, radius)
        // Order expected by GradientDrawable: top-left, top-right, bottom-right, bottom-left
        val corners = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        // Both layers get the same array, so the border outline follows the tinted fill.
        colorDrawable.cornerRadii = corners
        borderDrawable.cornerRadii = corners
    }

    private fun setGradient(a: TypedArray) {
        val startColor = a.getResourceId(11, 0)
        val endColor = a.getResourceId(10, 0)

        // Both colours are needed; if either is missing, the layered background stays.
        if (startColor == 0) {
            return
        }

        if (endColor == 0) {
            return
        }

        applyGradientBackground(ContextCompat.getColor(context, startColor), ContextCompat.getColor(context, endColor))
    }

    private fun setup(attrs: AttributeSet?) {
        // The background must be a LayerDrawable with item_tint and item_border layers, because
        // the later steps cast to it; this runs even without attributes.
        setBackgroundResource(R.drawable.bg_rounded_corners)

        if (attrs == null) {
            return
        }

        val a = context.obtainStyledAttributes(attrs, styleable.RoundedCornersRelativeLayout, 0, 0)

        try {
            setBackgroundColor(a)
            // Radii are set before the gradient because applyGradientBackground copies the stored
            // fields.
            setCornerRadii(a)
            setBorder(a)
            setGradient(a)
        } finally {
            // In finally, so the TypedArray is released even if a cast above throws.
            a.recycle()
        }
    }

    /**
     * The current background must still be the layered one; after applyGradientBackground it is a
     * plain GradientDrawable and the cast throws.
     */
    fun applyBorderStroke(size: Int, color: Int, dashWidth: Int, gapWidth: Int) {
        val layer = this.getBackground() as LayerDrawable
        layer.mutate()
        val d = layer.findDrawableByLayerId(R.id.item_border) as GradientDrawable
        d.setStroke(size, color, dashWidth.toFloat(), gapWidth.toFloat())
    }

    fun applyGradientBackground(topColor: Int, bottomColor: Int) {
        // Builds a new top-to-bottom gradient that replaces the whole layered background, dropping
        // its tint and border layers.
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(topColor, bottomColor))
        val corners = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
        drawable.cornerRadii = corners
        background = drawable
    }
}
