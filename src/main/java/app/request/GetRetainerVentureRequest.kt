package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response

/**
 * Both ids are forwarded as-is, retainer first, then venture, with headers.
 */
class GetRetainerVentureRequest(
    private val retainerId: String,
    private val ventureId: String
) : suspend (Map<String, String>) -> Response<RetainerVentureResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<RetainerVentureResponse> {
        return SightApplication.instance.itemService.getRetainerVenture(headers, retainerId, ventureId)
    }
}
