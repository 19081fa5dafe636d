package app.listener

import animation.ActionCallback
import app.dto2.MarketHistoryRecordSet

interface StatusView : BaseView {

    /**
     * Same signature as ListingView.showStatus, and isActive and setCount match too.
     */
    fun showStatus(name: String, state: String, flag: String, isGroup: Boolean)

    fun isActive(): Boolean

    fun setCount(count: Int)

    fun showGroups(entries: List<MarketHistoryRecordSet.MarketHistoryRecord>)

    // The history loader's callbacks: the item's icons, the sales (null when the request failed),
    // an item the market does not know (page 1 is the history page) and other errors.
    fun onItemDetailsLoaded(code: String?, tag: String?, title: String?, enabled: Boolean)

    fun onHistoryLoaded(list: List<MarketHistoryRecordSet.MarketHistoryRecord>?)

    fun onInvalidItem(page: Int)

    fun showError(error: Throwable, callback: ActionCallback?)
}
