/*
 * Fetches market listings for one item on one world: the item id and world name fixed at
 * construction go to the market service with each call's parameter map.
 */
package app.request

import app.dto2.ItemInfo
import com.quanefen.sight.SightApplication
import retrofit2.Response

class ItemMarketListingsRequestData(
    private val itemId: Int,
    private val worldName: String,
    ) : suspend (Map<String, String>) -> Response<ItemInfo> {
    override suspend fun invoke(params: Map<String, String>): Response<ItemInfo> {
        val api = SightApplication.instance.marketService
        return api.getItemMarketListings(params, itemId, worldName)
    }
}
