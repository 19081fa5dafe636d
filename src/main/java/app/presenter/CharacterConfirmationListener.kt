package app.presenter

import animation.ActionCallback
import app.request.BaseApiProvider
import app.request.DeleteCharacterRequest
import app.request.LoginProvider
import com.quanefen.sight.presenter.CharacterConfirmationPresenter
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CharacterConfirmationListener(private val presenter: CharacterConfirmationPresenter, private val url: URL) : ActionCallback {
    /**
     * Cancel does nothing; only accept and reject do any work.
     */
    override fun onPositive() {}
    override fun onNegative() {
        // Each tap starts a new scope on the IO dispatcher, and nothing here cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            acceptCharacter(presenter, url)
        }
    }

    override fun onNeutral() {
        CoroutineScope(Dispatchers.IO).launch {
            rejectCharacter(presenter, url)
        }
    }
}

/** The URL names the character as the login service does (login/characters/{characterId}): it is chosen. */
fun acceptCharacter(presenter: CharacterConfirmationPresenter, url: URL) =
    presenter.confirmCharacter(url.path.substringAfterLast('/'))

/** The character the URL names is taken off this sign-in on the server. */
fun rejectCharacter(presenter: CharacterConfirmationPresenter, url: URL) = LoginProvider.getInstance().launchRequest(
    BaseApiProvider.ApiRequestData(requestApi = DeleteCharacterRequest(url.path.substringAfterLast('/')))
)
