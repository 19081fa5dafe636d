package app.request

import app.dto2.MarketHistoryRecordSet
import com.quanefen.sight.SightApplication
import retrofit2.Response

class GetTransactionHistoryRequest(
    val serverId: Int,
    val characterId: String
) : suspend (Map<String, String>) -> Response<MarketHistoryRecordSet> {

    /**
     * Passes serverId and characterId unchanged to the market service.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<MarketHistoryRecordSet> =
        SightApplication.instance.marketService.getTransactionHistory(headers, serverId, characterId)
}
