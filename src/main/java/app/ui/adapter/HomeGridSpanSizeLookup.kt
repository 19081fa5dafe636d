package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import param.HomeMenuButtonLayoutParam

/**
 * Each home tile takes as many grid columns as its column span.
 */
class HomeGridSpanSizeLookup(private val items: List<HomeMenuButtonLayoutParam>) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = items[position].columnSpanSize
}
