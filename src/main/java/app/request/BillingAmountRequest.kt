/*
 * Fetches the billing amount as a suspend function object: the caller's parameter map goes
 * unchanged to the payment service, and the raw Retrofit response comes back.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.BillingAmountResponse
import retrofit2.Response

class BillingAmountRequest : suspend (Map<String, String>) -> Response<BillingAmountResponse> {

    override suspend fun invoke(params: Map<String, String>): Response<BillingAmountResponse> = SightApplication.instance.paymentService.getBillingAmount(params)
}
