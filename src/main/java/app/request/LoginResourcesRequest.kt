package app.request

import com.quanefen.sight.SightApplication

/**
 * Request wrapper for login resource URL endpoint.
 */
class LoginResourcesRequest {
    /**
     * Perform login resource request and return the service result.
     */
    suspend fun fetch(requestMap: Map<*, *>) = SightApplication.instance.loginService.getResourcesURL(requestMap)
}
