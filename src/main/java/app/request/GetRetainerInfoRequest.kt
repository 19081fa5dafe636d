package app.request

import app.dto2.ItemListDto
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * The retainer is fixed at construction; only the headers change per call.
 */
class GetRetainerInfoRequest(private val retainerId: String) : suspend (Map<String, String>) -> Response<ItemListDto> {
    override suspend fun invoke(requestData: Map<String, String>): Response<ItemListDto> =
        SightApplication.instance.marketService.getRetainerInfo(requestData, retainerId)
}
