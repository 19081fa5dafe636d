/*
 * Infers soft-keyboard visibility from the height the visible window frame leaves out of the root
 * view, notifying the listener only on changes.
 */
package com.quanefen.sight.view

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

internal class KeyboardVisibilityListener(
    private val rootView: View,
    private val listener: SearchVisibilityListener
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visibleThreshold = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 148f,
            rootView.resources.displayMetrics
        ).toInt()

        val r = this.visibleRect

        // 表示領域の高さの差からキーボードの表示を判定する
        rootView.getWindowVisibleDisplayFrame(r)
        val heightDiff = rootView.rootView.height - (r.bottom - r.top)

        // Example: at density 2.0 the 148dp threshold is 296px; a 2000px root with a 1500px
        // visible frame leaves 500px, so it counts as visible.
        val isVisible = heightDiff >= visibleThreshold
        if (isVisible != this.keyboardVisible) {
            // apply records the new state in keyboardVisible before the value is passed on.
            this.listener.onResult(isVisible.apply { keyboardVisible = this })
        }
    }

    val visibleRect: Rect = Rect()

    var keyboardVisible: Boolean = false
}
