package app.request

import app.dto2.ProcessItemDto
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Sells quantity of an item to the shop; a quantity of 0 discards it.
 */
class SellItemRequest(
    private val quantity: Int,
    private val type: String,
    private val cid: String,
    private val storage: String,
    private val itemId: String
) : suspend (Map<String, String>) -> Response<ProcessItemDto> {
    override suspend fun invoke(headers: Map<String, String>): Response<ProcessItemDto> =
        SightApplication.instance.itemService.sellItem(headers, cid, itemId, quantity, type, storage)
}
