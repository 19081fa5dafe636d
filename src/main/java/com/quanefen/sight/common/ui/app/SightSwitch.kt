package com.quanefen.sight.common.ui.app

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.quanefen.sight.common.util.ResourceHelper

/**
 * The settings switch, tinted from the current theme: the accent colour when on, the disabled
 * colour when off.
 */
class SightSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {
    init {
        initialize()
    }

    /** Applies the theme colours; call again after the theme changes. */
    fun initialize() {
        updateAppearance()
    }

    /** Applies the theme colours again. */
    fun refresh() = initialize()

    /** Tints the thumb and track for the current checked state. */
    fun updateAppearance() {
        val color = ResourceHelper.getColorValue(context, if (isChecked) "ThemeAccentColor" else "CommonIconDisableColor")
        thumbTintList = ColorStateList.valueOf(color)
        trackTintList = ColorStateList.valueOf(color)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        updateAppearance()
    }

    /** Re-applies the colours after the checked state was set. */
    fun refreshState() = updateAppearance()
}
