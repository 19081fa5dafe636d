/*
 * A suspend function that passes the parameter map to the login service's locations call and
 * returns its Retrofit response as is.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.LoginLocationResponse
import retrofit2.Response

class LocationsRequest : suspend (Map<String, String>) -> Response<LoginLocationResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<LoginLocationResponse> = SightApplication.instance.loginService.getLocations(data)
}
