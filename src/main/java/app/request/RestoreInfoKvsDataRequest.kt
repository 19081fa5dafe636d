/*
 * Binds a character id and, given headers, calls the widget API restore for it; the response body
 * is typed Void.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

class RestoreInfoKvsDataRequest(
    private val characterId: String
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void> {
        return SightApplication.instance.widgetApiService.restoreInfoKvsData(headers, characterId)
    }
}
