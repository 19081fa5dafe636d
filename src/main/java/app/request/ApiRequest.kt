/*
 * Fetches the Lodestone topic banners for one language, passing the caller's headers on to the
 * topics service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import retrofit2.Response

/**
 * The Lodestone topic banners in one language.
 */
class ApiRequest(
    private val language: String
) : suspend (Map<String, String>) -> Response<LodestoneTopicsResponse> {
    /**
     * The language is fixed when the request is built, so each call varies only the headers.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<LodestoneTopicsResponse> =
        SightApplication.instance.lodestoneTopicsService.getTopics(headers, language)
}
