package app.request

import app.dto2.ResourceInfo
import com.quanefen.sight.SightApplication
import retrofit2.Response

/**
 * Request wrapper for login resource URL endpoint.
 */
class LoginResourcesRequest : suspend (Map<String, String>) -> Response<ResourceInfo> {
    /**
     * Perform login resource request and return the service result.
     */
    override suspend fun invoke(requestMap: Map<String, String>): Response<ResourceInfo> = SightApplication.instance.loginService.getResourcesURL(requestMap)
}
