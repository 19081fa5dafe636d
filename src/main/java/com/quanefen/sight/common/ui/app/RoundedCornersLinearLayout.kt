package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A LinearLayout on the rounded-corner background that RoundedCornersRelativeLayout uses; the
 * children are clipped to the rounded outline.
 */
class RoundedCornersLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        setBackgroundResource(R.drawable.bg_rounded_corners)
        clipToOutline = true
    }
}
