/*
 * Binds a character id so a caller holding only headers can fetch that character's tomestone data,
 * returning the Retrofit response as-is.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.TomestoneResponse
import retrofit2.Response

class GetTomestoneRequest(
    private val characterId: String
) : suspend (Map<String, String>) -> Response<TomestoneResponse> {
    override suspend fun invoke(headers: Map<String, String>): Response<TomestoneResponse> {
        return SightApplication.instance.widgetApiService.getTomestone(headers, characterId)
    }
}
