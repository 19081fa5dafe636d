/*
 * Reports a finished purchase to the payment service: the purchase ID, receipt ID and receipt
 * given at construction are sent together as one body, and the caller's parameters pass through;
 * the Void response carries status only.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest
import retrofit2.Response

class FinishPurchaseRequest(private val purchaseId: String, private val receiptId: String, private val receipt: String) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(params: Map<String, String>): Response<Void> = SightApplication.instance.paymentService.finishPurchase(params, PaymentRequest.FinishPurchase(purchaseId, receiptId, receipt))
}
