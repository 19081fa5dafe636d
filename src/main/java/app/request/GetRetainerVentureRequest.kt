package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerVentureResponse
import retrofit2.Response

/**
 * The retainer id and the language of the task names are forwarded as-is, with headers.
 */
class GetRetainerVentureRequest(
    private val retainerId: String,
    private val locale: String
) : suspend (Map<String, String>) -> Response<RetainerVentureResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<RetainerVentureResponse> {
        return SightApplication.instance.itemService.getRetainerVenture(headers, retainerId, locale)
    }
}
