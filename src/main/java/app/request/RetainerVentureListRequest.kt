package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import retrofit2.Response

/**
 * Request wrapper for retainer venture list endpoint.
 */
class RetainerVentureListRequest(
    /** Language the venture names come in */
    private val locale: String
) : suspend (Map<String, String>) -> Response<RetainerVentureListResponse> {
    /**
     * Perform venture list request and return the service result.
     */
    override suspend fun invoke(requestMap: Map<String, String>): Response<RetainerVentureListResponse> = SightApplication.instance.itemService.getRetainerVentureList(requestMap, locale)
}
