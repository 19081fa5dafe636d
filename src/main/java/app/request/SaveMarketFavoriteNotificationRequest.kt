/*
 * Binds market ids and, given headers, wraps them in a favorite-notification body for the market
 * service, returning the Retrofit response as-is.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import retrofit2.Response

class SaveMarketFavoriteNotificationRequest(
    private val marketIds: List<Int>
) : suspend (Map<String, String>) -> Response<MarketFavoriteNotificationResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<MarketFavoriteNotificationResponse> {
        // Ids are passed as given; an empty list is not rejected here.
        return SightApplication.instance.marketService.saveMarketFavoriteNotification(
            headers,
            MarketRequest.MarketFavoriteNotification(marketIds)
        )
    }
}
