package app.request

import com.quanefen.sight.SightApplication

/**
 * Holds the item id and world name. The market listing lookup runs when invoked.
 */
class ItemMarketListingsRequestData(
    private val itemId: Int,
    private val worldName: String,
    ) {
    suspend operator fun invoke(params: Map<String, String?>): Any? {
        val api = SightApplication.instance.marketService
        return api.getItemMarketListings(params, itemId, worldName)
    }
}
