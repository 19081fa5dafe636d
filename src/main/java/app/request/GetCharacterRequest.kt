/*
 * Fetches character data, typed as AppSettings, from the login service using only the headers
 * given at invocation.
 */
package app.request

import app.dto2.AppSettings
import com.quanefen.sight.SightApplication
import retrofit2.Response

class GetCharacterRequest : suspend (Map<String, String>) -> Response<AppSettings> {

    override suspend fun invoke(headers: Map<String, String>): Response<AppSettings> =
        SightApplication.instance.loginService.getCharacter(headers)
}
