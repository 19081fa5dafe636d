package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Calls a retainer, which the market board needs before its listings can be changed.
 */
class RetainerRequest(
    private val retainerId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.marketService.callRetainer(headers, retainerId)
}
