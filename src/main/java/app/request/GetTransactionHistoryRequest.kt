/*
 * Holds an item id and world name so that a later call supplying only headers can fetch that
 * item's transaction history as a MarketHistoryRecordSet.
 */
package app.request

import app.dto2.MarketHistoryRecordSet
import com.quanefen.sight.SightApplication
import retrofit2.Response

class GetTransactionHistoryRequest(
    val itemId: Int,
    val worldName: String
) : suspend (Map<String, String>) -> Response<MarketHistoryRecordSet> {

    /**
     * Passes itemId and worldName unchanged to the market service.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<MarketHistoryRecordSet> =
        SightApplication.instance.marketService.getTransactionHistory(headers, itemId, worldName)
}
