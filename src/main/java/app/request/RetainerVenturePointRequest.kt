package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Turns the retainer's sales notification off (the retainer menu's "off" entry).
 */
class RetainerVenturePointRequest(
    private val characterId: String,
    private val retainerId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.marketService.setRetainerMarketSalesNotificationOff(headers, characterId, retainerId)
}
