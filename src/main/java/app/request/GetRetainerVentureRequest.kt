package app.request

import com.quanefen.sight.SightApplication

/**
 * Both ids are forwarded as-is, retainer first, then venture, with headers.
 */
class GetRetainerVentureRequest(
    private val retainerId: String,
    private val ventureId: String
) : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.itemService.getRetainerVenture(headers, retainerId, ventureId)
    }
}
