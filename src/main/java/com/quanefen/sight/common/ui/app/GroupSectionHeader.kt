/*
 * Lays out two text views in a horizontal row. The title has zero base width and weight 1, so it
 * takes all spare width and pushes the count to the right edge.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A section header of member lists: the section name, then the member count.
 */
class GroupSectionHeader(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val count = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(count)
    }

    fun setText(text: String) {
        title.text = text
    }

    fun setCount(value: Int) {
        // Shown as the bare number, so 12 becomes "12", with no label or formatting.
        count.text = value.toString()
    }
}
