/*
 * Fetches the login region as a suspend function that hands the request data map to the login
 * service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.LoginRegionResponse
import retrofit2.Response

/**
 * リージョン取得
 */
class RegionRequest : suspend (Map<String, String>) -> Response<LoginRegionResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<LoginRegionResponse> {
        return SightApplication.instance.loginService.getRegion(data)
    }
}
