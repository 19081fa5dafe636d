/*
 * Routes a token registration result to a NavigationView step by matching the response action
 * string against three RegisterTokenActionStatus values.
 */
package app.presenter

import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

class RegisterTokenCallback(private val owner: StartViewHolder): (RegisterTokenResponse) -> Unit {
    override fun invoke(registerTokenResponse: RegisterTokenResponse) {
        // An action that matches none of the three strings does nothing, since the when has no
        // else branch.
        when (registerTokenResponse.action) {
            RegisterTokenActionStatus.CisCert.string -> owner.startView.onCisCert()
            RegisterTokenActionStatus.CharacterChoice.string -> owner.startView.onCharacterChoice()
            RegisterTokenActionStatus.Registered.string -> owner.startView.onRegistered()
        }
    }
}
