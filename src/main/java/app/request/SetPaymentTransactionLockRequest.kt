/*
 * Asks the payment service to lock a purchase transaction: the transaction id, purchase token and
 * signature go into one request body, sent with the caller's headers, and the receipt response is
 * returned.
 */
package app.request

import app.dto2.ReceiptResponse
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest
import retrofit2.Response

/**
 * Arguments pass through unchanged in constructor order and are not checked here.
 */
class SetPaymentTransactionLockRequest(
    private val transactionId: String,
    private val purchaseToken: String,
    private val signature: String
) : suspend (Map<String, String>) -> Response<ReceiptResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<ReceiptResponse> {
        return SightApplication.instance.paymentService.setTransactionLock(
            headers,
            PaymentRequest.SetTransactionLock(transactionId, purchaseToken, signature)
        )
    }
}
