package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.ItemMergeResponse
import retrofit2.Response

/**
 * Merges the stack fromItemId into toItemId in one storage of a character or retainer.
 */
class MergeItemsRequest(
    private val type: String,
    private val storage: String,
    private val cid: String,
    private val fromItemId: String,
    private val toItemId: String
) : suspend (Map<String, String>) -> Response<ItemMergeResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<ItemMergeResponse> =
        SightApplication.instance.itemService.mergeItems(headers, cid, type, storage, fromItemId, toItemId)
}
