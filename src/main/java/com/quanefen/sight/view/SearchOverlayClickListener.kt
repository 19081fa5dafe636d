package com.quanefen.sight.view

import android.view.View
import androidx.appcompat.widget.SearchView

/**
 * A tap on the overlay over the content ends the search input: the field loses focus and the
 * keyboard closes.
 */
class SearchOverlayClickListener(private val search: SearchView) : View.OnClickListener {
    override fun onClick(v: View) {
        search.clearFocus()
    }
}
