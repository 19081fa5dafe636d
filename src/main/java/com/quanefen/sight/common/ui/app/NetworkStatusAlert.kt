package com.quanefen.sight.common.ui.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A bar over a list that reports a failed load. Its retry button calls [Listener.onRetry] and
 * hides the bar; its close button hides the bar and calls [Listener.onDismiss].
 */
class NetworkStatusAlert(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface Listener {
        fun onRetry()
        fun onDismiss()
    }

    @JvmField
    var callback: Listener? = null

    /** Runs delayed work for the bar; cleared before a retry. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    // The message for each status passed to setNetworkStatus: 0 error, 1 loading, 2 server error
    var errorMessage: String = context.getString(R.string.popup_message_network_timeout)
    var loadingMessage: String = context.getString(R.string.popup_message_network_timeout)
    var serverErrorMessage: String = context.getString(R.string.popup_message_network_timeout)

    private val message = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(message, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(Button(context).apply {
            setText(R.string.common_button_retry)
            setOnClickListener(NetworkStatusOkListener(this@NetworkStatusAlert))
        })
        addView(Button(context).apply {
            setText(R.string.common_button_close)
            setOnClickListener(NetworkStatusDismissListener(this@NetworkStatusAlert))
        })
        visibility = GONE
    }

    /** Shows the bar with the message for [status]. */
    fun setNetworkStatus(status: Int) {
        message.text = when (status) {
            1 -> loadingMessage
            2 -> serverErrorMessage
            else -> errorMessage
        }
        visibility = VISIBLE
    }

    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        visibility = GONE
    }
}
