package app.request

import com.quanefen.sight.SightApplication

class GetAppVersionRequest {

    /**
     * The region code is fixed to "jp"; headers are the only variable input.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.appVersionService.getAppVersion(headers, "jp")
}
