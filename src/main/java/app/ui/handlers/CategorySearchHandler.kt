package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

/**
 * Both callbacks ignore a null query. Only b sets pendingRefresh before applying the text.
 */
class CategorySearchHandler(val activity: MarketPurchaseCategorySelectActivity) : SearchView.k_2 {
    override fun a(query: String?) {
        if (query != null) {
            activity.applySearchText(query)
        }
    }

    override fun b(query: String?) {
        if (query != null) {
            activity.pendingRefresh = true
            activity.applySearchText(query)
        }
    }
}
