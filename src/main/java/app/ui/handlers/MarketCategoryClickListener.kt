/*
 * Routes clicks by action code: 0 opens the activity's dialog, 1 applies the current query as
 * search text, and any other value hides the footer. Codes other than 0 also close the soft
 * keyboard for the clicked view's window.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity

/**
 * Click listener handling 3 actions: show dialog (0), apply search query (1), hide footer (default).
 */
class MarketCategoryClickListener(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.dialog?.show()
            }
            1 -> {
                // The refresh flag is set before applySearchText runs, so it is already true while
                // the text is applied.
                activity.pendingRefresh = true
                val searchText = activity.query
                activity.applySearchText(searchText)
                activity.inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            else -> {
                activity.footerLayout?.visibility = View.GONE
                activity.inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
