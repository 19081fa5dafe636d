package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

/**
 * userId goes as its own argument, not in the payload; the three ids keep their first-to-third
 * order.
 */
class SaveMarketFavoritesRequest(
    private val userId: String,
    private val firstId: Int,
    private val secondId: Int,
    private val thirdId: Int,
    private val notify: Boolean
) : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.marketService.saveMarketFavorites(
            userId,
            headers,
            MarketRequest.MarketFavoriteSave(firstId, secondId, thirdId, notify)
        )
    }
}
