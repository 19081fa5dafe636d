package app.listener

import app.dto2.HistoryList

/**
 * The currency history screen: one list per currency.
 */
interface QueueView {
    fun showCurrencyHistory(currencyId: Int, history: List<HistoryList.HistoryEntry>)

    fun showCurrencyHistoryError(currencyId: Int)
}
