package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

/**
 * Captures the ids now; the service call runs only when invoked with headers.
 */
class SaveMarketFavoriteNotificationRequest(
    private val marketIds: List<Int>
) : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.marketService.saveMarketFavoriteNotification(
            headers,
            MarketRequest.MarketFavoriteNotification(marketIds)
        )
    }
}
