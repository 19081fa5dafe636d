/*
 * Fetches billing limits as an AgeVerification response, passing the held transactionCount
 * unchanged along with the caller's headers.
 */
package app.request

import app.dto2.AgeVerification
import com.quanefen.sight.SightApplication
import retrofit2.Response

class GetBillingLimitsRequest(
    val transactionCount: Long
) : suspend (Map<String, String>) -> Response<AgeVerification> {

    override suspend fun invoke(headers: Map<String, String>): Response<AgeVerification> =
        SightApplication.instance.paymentService.getBillingLimits(headers, transactionCount)
}
