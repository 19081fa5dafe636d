package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse
import retrofit2.Response

/**
 * Ends a retainer's finished venture; the rewards go to the storage named in the body.
 */
class CompleteVentureRequest(
    private val retainerId: String,
    private val locale: String,
    private val body: RetainerVentureCompleteRequest
) : suspend (Map<String, String>) -> Response<RetainerVentureCompleteResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<RetainerVentureCompleteResponse> =
        SightApplication.instance.itemService.completeRetainerVenture(headers, retainerId, locale, body)
}
