/*
 * Configures an anti-aliased TextPaint from style values: a brush (solid color or shader), a
 * shadow and a text decoration. The fields hold the last brush, brush color, shadow and decoration
 * that were applied. Each apply method compares its input against them, so repeated calls with the
 * same value leave the paint untouched. applyColor and the null branch of applyBrush both clear
 * the stored brush, so the next shader brush with a specified color builds a new shader.
 */
package app.text.paint

import android.graphics.Paint
import android.text.TextPaint
import util.ListUtils
import geometry.ColorHolder
import geometry.OffsetHelper
import graphics.Brush
import graphics.ColorKt
import graphics.Shadow
import graphics.ShaderBrush
import graphics.SolidColor
import v4.CollectionUtil
import style.TextDecoration

class StyledTextPaint(density: Float) : TextPaint(Paint.ANTI_ALIAS_FLAG) {

    init {
        this.density = density
    }

    var brush: Brush? = null
    var brushColor: ColorHolder? = null
    var spareEffect: android.support.v4.media.a_2? = null
    var textDecoration: TextDecoration = TextDecoration.None
    var shadow: Shadow = Shadow.None

    fun applyBrush(brush: Brush?, brushColor: Long, alpha: Float) {
        when(brush) {
            null -> {
                setShader(null)
                this.brush = null
                this.brushColor = null
            }
            is SolidColor -> {
                // A NaN alpha means no alpha override. Otherwise alpha scales the color's own
                // alpha: a color with alpha 0.8 and an alpha of 0.5 gives 0.4, and values of 1 or
                // more keep the color unchanged.
                if(alpha.isNaN())
                    applyColor(brush.value)
                else {
                    brush.value.let { color ->
                        applyColor( if(alpha < 1f) ColorKt.copyAlpha(color, ColorKt.alpha(color) * alpha) else color )
                    }
                }
            }
            is ShaderBrush -> {
                // The shader is rebuilt when none is set, when the brush object differs, or when
                // the stored color is missing or differs from brushColor.
                if(this.shader == null
                    || this.brush != brush
                    || this.brushColor?.let {
                        ColorHolder.isEqual(it.packedValue, brushColor)
                    } != true) {

                    // An unspecified value keeps the current shader
                    if(brushColor != ColorHolder.Unspecified) {
                        this.brush = brush
                        this.brushColor = ColorHolder(brushColor)
                        setShader(brush.createShader())
                    }
                }
                ListUtils.applyAlpha(this, alpha)
            }
        }
    }

    fun applyColor(color: Long) {
        // An unspecified color leaves both the paint color and any current shader in place.
        if(color == ColorKt.Unspecified)
            return

        val c = CollectionUtil.toArgb(color)
        if(this.color != c)
            this.color = c
        setShader(null)
        brush = null
        brushColor = null
    }

    fun applyShadow(shadow: Shadow?) {
        if(shadow == null) return
        if(this.shadow == shadow) return

        this.shadow = shadow
        if(shadow == Shadow.None) {
            clearShadowLayer()
        } else {
            // Android removes the shadow layer when the radius is 0, so a zero blur is replaced
            // with the smallest positive float to still draw a sharp shadow.
            val radius = (shadow.blurRadius.takeIf { it != 0f } ?: Float.MIN_VALUE)
            setShadowLayer(radius, OffsetHelper.x(shadow.offset), OffsetHelper.y(shadow.offset), CollectionUtil.toArgb(shadow.color))
        }
    }

    fun applyTextDecoration(decoration: TextDecoration?) {
        if(decoration == null) return
        if(textDecoration == decoration) return
        textDecoration = decoration
        isUnderlineText = (TextDecoration.Underline in decoration)
        isStrikeThruText = (TextDecoration.LineThrough in decoration)
    }
}
