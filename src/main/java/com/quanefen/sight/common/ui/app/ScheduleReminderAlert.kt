package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton

/**
 * A banner announcing an upcoming schedule. Tapping it runs the callback's action; its close
 * button hides it and tells the callback.
 */
class ScheduleReminderAlert(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Callback {
        fun onAction()
        fun onDismiss()
    }

    @JvmField var callback: Callback? = null

    init {
        setOnClickListener(ScheduleReminderActionListener(this))
        val close = ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            background = null
            setOnClickListener(ScheduleReminderDismissListener(this@ScheduleReminderAlert))
        }
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
    }
}
