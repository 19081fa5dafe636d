package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Moves items from one storage to another, between a character and its retainers too.
 */
class MoveItemsRequest(
    private val fromType: String,
    private val fromCid: String,
    private val fromStorage: String,
    private val toCid: String,
    private val toStorage: String,
    private val toType: String,
    private val itemIds: List<String>
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.itemService.moveItems(headers, fromType, fromCid, fromStorage, toType, toCid, toStorage, itemIds)
}
