package app.request

import com.quanefen.sight.SightApplication

class GetTransactionHistoryRequest(
    val serverId: Int,
    val characterId: String
) {

    /**
     * Passes serverId and characterId unchanged to the market service.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.marketService.getTransactionHistory(headers, serverId, characterId)
}
