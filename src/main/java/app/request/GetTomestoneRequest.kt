package app.request

import com.quanefen.sight.SightApplication

/**
 * Nothing is fetched at construction; the call runs only when invoked with headers.
 */
class GetTomestoneRequest(
    private val characterId: String
) : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.widgetApiService.getTomestone(headers, characterId)
    }
}
