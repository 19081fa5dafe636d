package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class PurchaseItemRequest(private val shopId: Int, private val itemName: String, private val quantity: Int, private val currency: String, private val price: Int) {
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<String> {
        // Item name, quantity, currency and price travel as one MarketRequest.PurchaseItem; shopId
        // is passed separately.
        return SightApplication.instance.marketService.purchaseItem(data, shopId, MarketRequest.PurchaseItem(itemName, quantity, currency, price))
    }
}
