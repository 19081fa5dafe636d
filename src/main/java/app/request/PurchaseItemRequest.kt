package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import model.ItemUpdate
import retrofit2.Response

class PurchaseItemRequest(private val amount: Int, private val orderId: String, private val catalogId: Int, private val itemId: String, private val price: Int) : suspend (Map<String, String>) -> Response<ItemUpdate> {
    override suspend fun invoke(data: Map<String, String>): Response<ItemUpdate> {
        // Item id, amount, order id and price travel as one MarketRequest.PurchaseItem; catalogId
        // is passed separately.
        return SightApplication.instance.marketService.purchaseItem(data, catalogId, MarketRequest.PurchaseItem(itemId, amount, orderId, price))
    }
}
