package app.request

import com.quanefen.sight.SightApplication

class MarketListingsRequestData(private val categoryId: Int, private val categoryKey: String) {
  /**
   * The category is fixed per instance. Each call passes its own request map.
   */
  suspend operator fun invoke(requestData: Map<String, String>) = SightApplication.instance.marketService
    .getMarketListingsByCategory(requestData, categoryId, categoryKey)
}
