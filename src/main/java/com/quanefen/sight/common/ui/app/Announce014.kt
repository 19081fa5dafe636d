/*
 * Inflates a fixed layout and passes taps on the whole view to a listener that callers set later
 * through setup.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

@Suppress("unused")
class Announce014(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs)
{
    var clickListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce014, this)
        // The listener is read at tap time, so one set after init still takes effect; while none
        // is set, taps do nothing.
        setOnClickListener { clickListener?.onClick(this) }
    }

    fun setup(listener: View.OnClickListener?) {
        clickListener = listener
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
