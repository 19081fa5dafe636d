package app.request

import com.quanefen.sight.SightApplication

/**
 * 出品再開
 */
class MarketListingRequest(
    val listingId: String
) : suspend (Map<String, Any?>) -> Any? {
    /**
     * Sends the request map along with the listingId fixed at construction.
     */
    override suspend fun invoke(data: Map<String, Any?>): Any? {
        return SightApplication.instance.marketService.resumeListing(
            data,
            listingId
        )
    }
}
