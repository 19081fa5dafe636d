package app.request

import com.quanefen.sight.SightApplication

class GetCharacterRequest {

    /**
     * Takes no input besides headers; returns the login service result directly.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.loginService.getCharacter(headers)
}
