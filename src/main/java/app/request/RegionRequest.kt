package app.request

import com.quanefen.sight.SightApplication

/**
 * リージョン取得
 */
class RegionRequest : suspend (Map<String, Any?>) -> Any? {
    override suspend fun invoke(data: Map<String, Any?>): Any? {
        return SightApplication.instance.loginService.getRegion(data)
    }
}
