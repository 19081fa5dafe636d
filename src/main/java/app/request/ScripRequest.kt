/*
 * Fetches a character's scrip holdings from the widget API service, passing the request data map
 * and the character id.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.ScripResponse
import retrofit2.Response

/**
 * スクリップ所持数取得
 */
class ScripRequest(
    val characterId: String
) : suspend (Map<String, String>) -> Response<ScripResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<ScripResponse> {
        return SightApplication.instance.widgetApiService.getScrip(data, this.characterId)
    }
}
