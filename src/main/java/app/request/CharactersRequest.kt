package app.request

import com.quanefen.sight.SightApplication

/**
 * The way value goes to the login service alongside the data.
 */
class CharactersRequest(private val way: String) {
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<List<CharacterResponse>> =
        SightApplication.instance.loginService.getCharacters(data, way)
}
