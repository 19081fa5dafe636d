/*
 * Declares one call, which shows a list of SalesRecord entries.
 */
package app.listener

import app.dto2.MarketHistoryRecordSet

interface SalesView : BaseView {

    fun showSales(sales: List<MarketHistoryRecordSet.SalesRecord>)
}
