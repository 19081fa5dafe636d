/*
 * A suspend function that fetches history for the currency id fixed at construction, passing the
 * parameter map on to the payment service.
 */
package app.request

import app.dto2.HistoryList
import com.quanefen.sight.SightApplication
import retrofit2.Response

class CurrencyHistoryRequest(private val currencyId: Int) : suspend (Map<String, String>) -> Response<HistoryList> {
    override suspend fun invoke(data: Map<String, String>): Response<HistoryList> =
        SightApplication.instance.paymentService.getCurrencyHistory(data, currencyId)
}
