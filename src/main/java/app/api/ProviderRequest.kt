package app.api

import app.dto2.TransactionResponse
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest
import retrofit2.Response

/**
 * Registers a store purchase with the server before the store's buy flow: the product, its price
 * in the store currency and in yen. A null transactionId asks for a new transaction; the answer
 * carries the transaction id the purchase is then recorded under.
 */
class ProviderRequest(
    private val productId: String,
    private val price: Float,
    private val priceJpy: Int,
    private val currency: String,
    private val transactionId: String?
) : suspend (Map<String, String>) -> Response<TransactionResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<TransactionResponse> =
        SightApplication.instance.paymentService.registerTransaction(
            headers,
            PaymentRequest.RegisterTransaction(productId, price, priceJpy, currency, transactionId)
        )
}
