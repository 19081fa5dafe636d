package app.listener

import app.dto2.MarketHistoryRecordSet

interface StatusView : BaseView {

    /**
     * Same signature as ListingView.showStatus, and isActive and setCount match too.
     */
    fun showStatus(name: String, state: String, flag: String, isGroup: Boolean)

    fun isActive(): Boolean

    fun setCount(count: Int)

    fun showGroups(entries: List<MarketHistoryRecordSet.MarketHistoryRecord>)
}
