/*
 * Builds a sales notification payload from world, character and chosen time slots, then sends it
 * to the market service under the given user id once headers are supplied.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.SalesNotification
import com.quanefen.sight.dto.response.SalesNotificationParam
import retrofit2.Response

class MarketSalesNotificationRequest(
    private val userId: String,
    private val worldId: String,
    private val characterId: String,
    private val timeSlots: List<Int>
) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void> {
        val service = SightApplication.instance.marketService;
        // The parameters are nested inside a SalesNotification, and the time slots are passed
        // through unchanged, so an empty list is sent as is.
        val notification = SalesNotification(
            SalesNotificationParam(
                worldId,
                characterId,
                timeSlots
            )
        )
        return service.setMarketSalesNotificationTimeSetting(headers, userId, notification);
    }
}
