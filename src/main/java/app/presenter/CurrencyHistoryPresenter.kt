/*
 * Requests the history of one currency through the payment provider and reports back to the
 * QueueView under the same currency id, with the list on success and an error call on failure; a
 * null response reaches neither.
 */
package app.presenter

import app.listener.QueueView
import app.request.BaseApiProvider
import app.request.CurrencyHistoryRequest
import app.request.PaymentProvider

class CurrencyHistoryPresenter(val currencyHistoryView: QueueView) {
    // Load the history of the given currency
    fun loadCurrencyHistory(currencyId: Int) {
        PaymentProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(requestApi = CurrencyHistoryRequest(currencyId),
                onSuccess = success@{ historyList ->
                    historyList ?: return@success
                    // A missing history is replaced by an empty list, so the view gets an empty
                    // list instead of null.
                    historyList.history = historyList.history ?: emptyList()
                    currencyHistoryView.showCurrencyHistory(currencyId, historyList.history!!)
                },
                onFailure = {
                    currencyHistoryView.showCurrencyHistoryError(currencyId)
                },
                disablePresetErrorDialog = true)
        )
    }
}
