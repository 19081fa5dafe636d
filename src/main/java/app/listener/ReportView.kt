/*
 * The sales history screen, given an item's sale records to show.
 */
package app.listener

import app.dto2.MarketHistoryRecordSet

interface ReportView : BaseView {
    fun showSalesHistory(history: List<MarketHistoryRecordSet.SalesRecord>)
}
