package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Turns the retainer's sales notification on (the retainer menu's "on" entry).
 */
class RetainerVentureCoinRequest(
    private val characterId: String,
    private val retainerId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.marketService.setRetainerMarketSalesNotificationOn(headers, characterId, retainerId)
}
