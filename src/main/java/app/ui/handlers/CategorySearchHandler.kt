package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

/**
 * Both callbacks ignore a null query. Only onQueryTextSubmit sets pendingRefresh before applying the text.
 */
class CategorySearchHandler(val activity: MarketPurchaseCategorySelectActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(query: String?): Boolean {
        if (query != null) {
            activity.applySearchText(query)
        }
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            activity.pendingRefresh = true
            activity.applySearchText(query)
        }
        return false
    }
}
