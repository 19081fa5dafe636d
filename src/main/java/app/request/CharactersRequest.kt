/*
 * A suspend function that sends the parameter map, plus the way value fixed at construction, to
 * the login service's characters call.
 */
package app.request

import app.dto2.CharacterConfirmData
import com.quanefen.sight.SightApplication
import retrofit2.Response

class CharactersRequest(private val way: String) : suspend (Map<String, String>) -> Response<CharacterConfirmData> {
    override suspend fun invoke(data: Map<String, String>): Response<CharacterConfirmData> =
        SightApplication.instance.loginService.getCharacters(data, way)
}
