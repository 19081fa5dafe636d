/*
 * Resumes a market listing by passing the request data map and the listing id to the market
 * service.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * 出品再開
 */
class MarketListingRequest(
    val listingId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(data: Map<String, String>): Response<Void> {
        return SightApplication.instance.marketService.resumeListing(
            data,
            listingId
        )
    }
}
