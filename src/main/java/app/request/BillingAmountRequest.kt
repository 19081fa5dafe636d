package app.request

import com.quanefen.sight.SightApplication
import java.io.Serializable

/**
 * Passes params unchanged to the payment service's getBillingAmount.
 */
class BillingAmountRequest {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.paymentService.getBillingAmount(params)
}
