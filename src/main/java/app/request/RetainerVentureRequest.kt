package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVenturePushRequest
import retrofit2.Response

/**
 * Turns the notice of the retainer's finished venture on or off. A null locale is left out.
 */
class RetainerVentureRequest(
    private val retainerId: String,
    private val locale: String?,
    private val enabled: Boolean
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> =
        SightApplication.instance.itemService.setRetainerVenturePush(
            headers, retainerId, locale, RetainerVenturePushRequest(if (enabled) "on" else "off")
        )
}
