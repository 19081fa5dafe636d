/*
 * Draws an outline stroke behind the text of a TextView. The constructor reads the stroke width,
 * stroke color and font from the StrokeTextView attributes, and setStrokeStyle can change the
 * stroke later. When the width is positive, onDraw builds one path from the glyph outlines of
 * every laid-out line and strokes it with its own paint. The normal text fill is then drawn on
 * top, so the fill covers the inner half of the stroke.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

import com.quanefen.sight.R

import app.ui.TypefaceCache

class StrokeTextView : AppCompatTextView {

    /**
     * This is a stroke-only paint, kept apart from the TextView's own paint, which draws the fill.
     */
    private val paint = Paint()
    private val path = Path()

    /**
     * Mirrors paint.strokeWidth. A value of zero or less turns off the outline in onDraw.
     */
    private var strokeWidth = 0F

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)

        // The default of 0 means no outline unless the attribute or setStrokeStyle supplies a
        // width.
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.StrokeTextView_strokeWidth, 0).toFloat()
        paint.apply {
            color = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, Color.RED)
            this.strokeWidth = this@StrokeTextView.strokeWidth
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        // A missing or empty font name leaves the inherited typeface unchanged.
        setFontFamily(typedArray.getString(R.styleable.StrokeTextView_android_fontFamily))

        typedArray.recycle()
    }

    private fun setFontFamily(fontFamily: String?) {
        when {
            fontFamily == null    -> return
            fontFamily.isEmpty()  -> return
            else -> {
                val typeface = TypefaceCache.loadTypeface(context, fontFamily)
                this.typeface = typeface
            }
        }
    }

    fun setStrokeStyle(
        @ColorInt strokeColor: Int,
        strokeWidth: Float
    ) {
        // Both the field and the paint must change, because the field decides in onDraw whether
        // any stroke is drawn.
        this.strokeWidth = strokeWidth

        paint.apply {
            this.strokeWidth = strokeWidth
            color = strokeColor
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            path.reset()
            // Each line's outline is placed at the line's left edge and baseline, offset by
            // padding. For example, a line left of 10 with totalPaddingLeft of 8 gives x = 18.
            val textLength = layout.lineCount
            for (index in 0 until textLength) {
                val lineStart = layout.getLineStart(index)
                val lineEnd = layout.getLineEnd(index)
                val segment = text.subSequence(lineStart, lineEnd).toString()

                val x = layout.getLineLeft(index) + totalPaddingLeft
                val y = layout.getLineBaseline(index) + totalPaddingTop.toFloat()

                val lineSegmentPath = Path()
                // The text paint is used here so the outline matches the glyphs' size and
                // typeface.
                getPaint().getTextPath(segment, 0, segment.length, x, y, lineSegmentPath)
                path.addPath(lineSegmentPath)
            }

            canvas.save()
            canvas.drawPath(path, paint)
            canvas.restore()

            // This sets the fill color from the current text color before super draws the text
            // over the stroked path.
            getPaint().color = currentTextColor
            super.onDraw(canvas)

        } else {
            getPaint().color = currentTextColor
            super.onDraw(canvas)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // テキスト変更時に再描画する
        invalidate()
    }
}
