/*
 * Defers fetching main story quest progress for one character until request headers are supplied,
 * then returns the character data service's response unchanged.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse
import retrofit2.Response

class MainStoryQuestProgressRequest(private val characterId: String) : suspend (Map<String, String>) -> Response<MainStoryQuestProgressResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<MainStoryQuestProgressResponse> {
        val service = SightApplication.instance.characterAppDataService
        return service.getMainStoryQuestProgress(headers, characterId)
    }

}
