package app.request

import com.quanefen.sight.SightApplication
import java.io.Serializable

/**
 * characterId is passed separately from params to the login service's deleteCharacter.
 */
class DeleteCharacterRequest(private val characterId: String) {

    suspend operator fun invoke(params: Map<String, Serializable>) = SightApplication.instance.loginService.deleteCharacter(params, characterId)
}
