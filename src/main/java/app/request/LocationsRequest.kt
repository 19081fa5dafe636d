package app.request

import com.quanefen.sight.SightApplication

class LocationsRequest {
    /**
     * Delegates to the login service; the data map goes through unchanged.
     */
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<LocationsResponse> = SightApplication.instance.loginService.getLocations(data)
}
