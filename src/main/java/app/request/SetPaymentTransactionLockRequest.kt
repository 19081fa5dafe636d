package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

/**
 * Arguments pass through unchanged in constructor order; duration, level and reason are not
 * checked or bounded here.
 */
class SetPaymentTransactionLockRequest(
    private val transactionId: String,
    private val lockDuration: Float,
    private val lockLevel: Int,
    private val lockReason: String
) : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.paymentService.setTransactionLock(
            headers,
            PaymentRequest.SetTransactionLock(transactionId, lockDuration, lockLevel, lockReason)
        )
    }
}
