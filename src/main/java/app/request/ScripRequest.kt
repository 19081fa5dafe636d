package app.request

import com.quanefen.sight.SightApplication

/**
 * スクリップ所持数取得
 */
class ScripRequest(
    val characterId: String
) : suspend (Map<String, Any?>) -> Any? {
    /**
     * characterId is fixed at construction; only the request map changes per call.
     */
    override suspend fun invoke(data: Map<String, Any?>): Any? {
        return SightApplication.instance.widgetApiService.getScrip(data, this.characterId)
    }
}
