/*
 * Suspending wrapper that hands the request map to the payment service's transaction-resume call.
 */
package app.request

import com.quanefen.sight.SightApplication

@JvmSynthetic suspend inline fun ResumeTransactionRequest(requestData: Map<String, String>)
        = SightApplication.instance.paymentService.resumeTransaction(requestData)
