package app.request

import app.dto2.SellItemDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import retrofit2.Response

/**
 * Puts an item up on the market board through the retainer [cid], paid as [paymentType] (kupo nuts or mog coins), under a transaction id from TransactionLockRequest.
 */
class BuyItemRequest(
    private val cid: String,
    private val paymentType: Int,
    private val transactionId: String,
    private val type: String,
    private val storage: String,
    private val itemId: String,
    private val quantity: Int,
    private val price: String
) : suspend (Map<String, String>) -> Response<SellItemDto> {
    override suspend fun invoke(headers: Map<String, String>): Response<SellItemDto> =
        SightApplication.instance.marketService.createListing(headers, MarketRequest.CreateListing(cid, paymentType, transactionId, type, storage, itemId, quantity, price))
}
