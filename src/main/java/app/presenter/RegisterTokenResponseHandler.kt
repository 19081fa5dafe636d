/*
 * Routes a token registration response to one view screen by comparing its action string with the
 * status values: CIS certification, character choice, or registered. Any other action leaves the
 * view untouched.
 */
package app.presenter

import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

internal class RegisterTokenResponseHandler(val characterPresenter: CharacterPresenter) : (RegisterTokenResponse) -> Unit {
    override fun invoke(response: RegisterTokenResponse) {
        if (response.action == RegisterTokenActionStatus.CisCert.string) {
            characterPresenter.view.showCisCertification()
        } else if (response.action == RegisterTokenActionStatus.CharacterChoice.string) {
            characterPresenter.view.showCharacterChoice()
        } else if (response.action == RegisterTokenActionStatus.Registered.string) {
            characterPresenter.view.onRegistered()
        }
    }
}
