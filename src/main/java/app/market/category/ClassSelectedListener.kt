package app.market.category

import android.view.View
import android.widget.AdapterView

/**
 * The class spinner of the category page: while the class and level filter is on, a new class
 * filters the items again.
 */
class ClassSelectedListener(private val host: MarketCategoryFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (host.searchMode) {
            host.applyFilter(true)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
