/*
 * Passes each checked-state change of a toggle button to the changeListener of the WeekDaysToggle.
 * Nothing happens when no listener is set.
 */
package com.quanefen.sight.common.ui.app

import android.widget.CompoundButton
import android.widget.ToggleButton

/**
 * 曜日のトグルのイベントリスナー.
 */
class WeekDaysToggleListener constructor(private val toggle: WeekDaysToggle)
    : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The listener is read on every change, so a listener set later still receives events.
        val listener = toggle.changeListener
        if (listener == null) {
            // リスナー未設定時は何もしない
        } else {
            // buttonView must be a non-null ToggleButton, or this cast throws.
            val toggleButton = buttonView as ToggleButton
            listener.dispatchOnChecked(
                toggleButton
                , isChecked)
        }
    }
}
