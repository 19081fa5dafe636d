package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The spinning indicator shown while a screen loads.
 */
class LoadingIcon(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }

    /** Shows [resId] as the indicator; with [rotate] the icon also turns. */
    fun setIcon(resId: Int, rotate: Boolean) {
        indeterminateDrawable = ContextCompat.getDrawable(context, resId)
        if (rotate) startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise)) else clearAnimation()
    }
}
