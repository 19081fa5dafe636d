package app.request

import app.dto2.RetainerInfo
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * The retainer is fixed at construction; only the headers change per call.
 */
class GetRetainerInfoRequest(private val retainerId: String) : suspend (Map<String, String>) -> Response<RetainerInfo> {
    override suspend fun invoke(requestData: Map<String, String>): Response<RetainerInfo> =
        SightApplication.instance.marketService.getRetainerInfo(requestData, retainerId)
}
