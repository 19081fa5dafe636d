/*
 * Suspending wrapper passing the request map to the payment service's birth-date call.
 */
package app.request

import com.quanefen.sight.SightApplication

@JvmSynthetic suspend inline fun GetBirthDateRequest(requestData: Map<String, String>)
        = SightApplication.instance.paymentService.getBirthDate(requestData)
