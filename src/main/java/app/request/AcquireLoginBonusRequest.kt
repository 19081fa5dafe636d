/*
 * Suspending wrapper that hands the request map to the payment service's login-bonus call.
 */
package app.request

import com.quanefen.sight.SightApplication

@JvmSynthetic suspend inline fun AcquireLoginBonusRequest(requestData: Map<String, String>)
        = SightApplication.instance.paymentService.acquireLoginBonus(requestData)
