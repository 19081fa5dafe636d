package o5

import android.view.View
import app.market.category.MarketHistoryFragment
import com.quanefen.sight.view.ItemMarketListingActivity

/**
 * The retry button of the history page's warning: hides it and asks for the sale history again.
 */
class HistoryRetryAction(
    private val kind: Int,
    private val activity: ItemMarketListingActivity,
    private val page: MarketHistoryFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        page.showWarning(false)
        page.setLoadingVisible(true)
        activity.historyPresenter?.loadHistory(activity.itemId, activity.worldKey)
    }
}
