/*
 * Frame layout implementing Checkable. While checked, it adds the platform state_checked attribute
 * to its drawable state, so selector backgrounds or foregrounds can show the checked look.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

public class CheckableFrameLayout(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs), Checkable {
    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)
    private var isChecked = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested so that mergeDrawableStates has room for the checked
        // attribute.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    override fun isChecked() = isChecked

    override fun setChecked(checked: Boolean) {
        // Returning early on an unchanged value skips a needless drawable state refresh.
        if (isChecked == checked) {
            return
        }
        isChecked = checked
        // Without this call, the drawables would keep showing the old state until some other
        // refresh happened.
        refreshDrawableState()
    }

    override fun toggle() {
        setChecked(!isChecked)
    }
}
