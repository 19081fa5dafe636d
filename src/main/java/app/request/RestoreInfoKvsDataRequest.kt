package app.request

import com.quanefen.sight.SightApplication

/**
 * Nothing is restored at construction; the call runs only when invoked with the caller's headers.
 */
class RestoreInfoKvsDataRequest(
    private val characterId: String
) : suspend (Map<String, String>) -> Any {
    override suspend fun invoke(headers: Map<String, String>): Any {
        return SightApplication.instance.widgetApiService.restoreInfoKvsData(headers, characterId)
    }
}
