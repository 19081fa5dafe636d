package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The bottom area of a talk room: [inputLayout] holds the message input, and [disabledLayout]
 * shows [disabledMessage] instead when the room takes no input (blocked, blacklisted, unused).
 */
class MessageInputArea(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val inputLayout = LinearLayout(context)

    val disabledMessage = TextView(context).apply { gravity = Gravity.CENTER }

    val disabledLayout = LinearLayout(context).apply {
        gravity = Gravity.CENTER
        visibility = GONE
        addView(disabledMessage, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    init {
        addView(inputLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(disabledLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
