package app.request

import com.quanefen.sight.SightApplication

class CurrencyHistoryRequest(private val currencyId: Int) {
    /**
     * Passes currencyId with the request data to the payment service.
     */
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<CurrencyHistoryResponse> =
        SightApplication.instance.paymentService.getCurrencyHistory(data, currencyId)
}
