package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import retrofit2.Response

/**
 * userId goes as its own argument, not in the payload; the item, price and quality flag keep
 * their order.
 */
class SaveMarketFavoritesRequest(
    private val userId: String,
    private val catalogId: Int,
    private val price: Int,
    private val hq: Int,
    private val notify: Boolean
) : suspend (Map<String, String>) -> Response<MarketFavoriteResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<MarketFavoriteResponse> {
        return SightApplication.instance.marketService.saveMarketFavorites(
            headers,
            userId,
            MarketRequest.MarketFavoriteSave(catalogId, price, hq, notify)
        )
    }
}
