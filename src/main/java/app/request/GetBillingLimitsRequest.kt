package app.request

import com.quanefen.sight.SightApplication

class GetBillingLimitsRequest(
    val transactionCount: Long
) {

    /**
     * transactionCount is forwarded as-is; nothing here checks its range.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.paymentService.getBillingLimits(headers, transactionCount)
}
