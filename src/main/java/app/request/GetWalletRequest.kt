/*
 * Suspending wrapper passing the request map to the payment service's wallet call.
 */
package app.request

import com.quanefen.sight.SightApplication

@JvmSynthetic suspend inline fun GetWalletRequest(requestData: Map<String, String>)
        = SightApplication.instance.paymentService.getWallet(requestData)
