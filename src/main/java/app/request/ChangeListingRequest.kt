package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import retrofit2.Response

/**
 * Changes the unit price of a retainer's listing, paid with the given payment type under a
 * transaction id from TransactionLockRequest.
 */
class ChangeListingRequest(
    private val paymentType: Int,
    private val retainerId: String,
    private val itemId: String,
    private val transactionId: String,
    private val price: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.marketService.changeListing(headers, retainerId, itemId, MarketRequest.ChangeListing(paymentType, transactionId, price))
}
