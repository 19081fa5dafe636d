/*
 * Declares abstract calls and then default aliases, each forwarding one-to-one to an abstract
 * call, so an implementer writes only the abstract set. Overriding an abstract member changes its
 * alias too: onCharacterEmpty reaches showLoginError, and onDatacenterInvalid reaches
 * showConnectionError.
 */
package app.listener

import animation.ActionCallback
import app.dto2.CharacterConfirmData

/**
 * The character selection screen as its presenter sees it.
 */
interface ChatView : BaseView {

    fun showCharacterList(loginCharactersDto: CharacterConfirmData, location: String)

    fun showLoginError()

    fun showSpinner(visible: Boolean)

    fun onSessionExpired()

    fun showConnectionError()

    fun setDataCenters(location: String, locations: List<String>)

    /**
     * showErrorDialog reaches this with the same arguments, and the callback may be null.
     */
    fun showError(e: Throwable, callback: ActionCallback?)

    // The presenter's names for the calls above.
    fun setLoading(visible: Boolean) = showSpinner(visible)

    fun showCharacterConfirm(data: CharacterConfirmData, location: String) = showCharacterList(data, location)

    fun showLocations(location: String, locations: List<String>) = setDataCenters(location, locations)

    fun onSessionInvalid() = onSessionExpired()

    fun onCharacterEmpty() = showLoginError()

    fun onDatacenterInvalid() = showConnectionError()

    fun showErrorDialog(e: Throwable, callback: ActionCallback?) = showError(e, callback)
}
