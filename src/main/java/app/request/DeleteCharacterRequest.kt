/*
 * Deletes the character whose ID was fixed at construction, through the login service; the Void
 * response carries status only.
 */
package app.request

import com.quanefen.sight.SightApplication
import retrofit2.Response

class DeleteCharacterRequest(private val characterId: String) : suspend (Map<String, String>) -> Response<Void> {

    override suspend fun invoke(params: Map<String, String>): Response<Void> = SightApplication.instance.loginService.deleteCharacter(params, characterId)
}
