/*
 * Packages a retainer venture request as a suspend function of the request headers, so whoever
 * holds the headers can send it later.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import retrofit2.Response

/**
 * Sends a retainer on a venture, paid by paymentType.
 */
class RetainerVentureApi(
    private val retainerId: String,
    private val paymentType: Int,
    private val locale: String,
    private val body: RetainerVentureRequest
) : suspend (Map<String, String>) -> Response<RequestRetainerVentureResponse> {
    /**
     * Every invocation passes the same stored values to itemService, so a retry resends the
     * identical request.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<RequestRetainerVentureResponse> =
        SightApplication.instance.itemService.requestRetainerVenture(headers, retainerId, paymentType, locale, body)
}
