/*
 * Acts as a suspend function value that fetches market listings, sending the category id and key
 * fixed at construction with each request map.
 */
package app.request

import app.dto2.ItemInfo
import com.quanefen.sight.SightApplication
import retrofit2.Response

class MarketListingsRequestData(private val categoryId: Int, private val categoryKey: String) : suspend (Map<String, String>) -> Response<ItemInfo> {
  override suspend fun invoke(requestData: Map<String, String>): Response<ItemInfo> = SightApplication.instance.marketService
    .getMarketListingsByCategory(requestData, categoryId, categoryKey)
}
