package com.quanefen.sight.view

import android.view.View

/**
 * Shows the overlay over the content while the search field has focus.
 */
class SearchFocusChangeListener(private val overlay: View) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        overlay.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }
}
