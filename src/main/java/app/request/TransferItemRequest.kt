package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Hands gil from one inventory to another; each side is "character" or "retainer".
 */
class TransferItemRequest(
    private val quantity: Int,
    private val fromType: String,
    private val fromCid: String,
    private val toCid: String,
    private val toType: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.itemService.transferGil(headers, quantity, fromType, fromCid, toCid, toType)
}
