/*
 * Fetches app version data when invoked with headers; the second argument is a fixed string, so
 * callers cannot choose it.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.AppVersionResponse
import retrofit2.Response

class GetAppVersionRequest : suspend (Map<String, String>) -> Response<AppVersionResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<AppVersionResponse> =
        SightApplication.instance.appVersionService.getAppVersion(headers, "jp")
}
