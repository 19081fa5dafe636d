/*
 * Manages character selection for a chosen location through the LoginProvider singleton and
 * reports the results to the ChatView it was built with. Selecting a location first logs in with
 * stored credentials and then requests the locations. Loading characters for a location shows the
 * confirm screen. Failures are sorted by the name ErrorHandler gives them. Known names go to their
 * own view callbacks, and any other error opens a dialog whose retry action is given this
 * presenter and the same location.
 */
package app.presenter

import animation.ErrorHandler
import app.dto2.CharacterConfirmData
import app.listener.ChatView
import app.request.BaseApiProvider
import app.request.CharactersRequest
import app.request.LocationsRequest
import app.request.LoginLocationHandler
import app.request.LoginProvider
import com.quanefen.sight.dto.response.LoginRegionResponse

class CharacterSelectionPresenter(private val characterSelectionView: ChatView) {

    fun onLocationSelected(location: String) {
        requestRegionLogin(location)
    }

    fun requestCharacters(location: String) {
        characterSelectionView.setLoading(false)
        // The loading flag is set before sending. onCompleted hides loading again, so a null
        // payload on success leaves the screen as it was.
        LoginProvider.Companion.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = CharactersRequest(location),
                onSuccess = { data: CharacterConfirmData? ->
                    if (data != null) {
                        characterSelectionView.showCharacterConfirm(data, location)
                    }
                },
                onFailure = { e: Exception ->
                    characterSelectionView.hideLoading()
                    when (ErrorHandler.getErrorName(e)) {
                        "SERVER_ERROR_SESSION_INVALID" -> characterSelectionView.onSessionInvalid()
                        "SERVER_ERROR_CHARACTER_EMPTY" -> characterSelectionView.onCharacterEmpty()
                        "SERVER_ERROR_DATACENTER_INVALID" -> characterSelectionView.onDatacenterInvalid()
                        else -> characterSelectionView.showErrorDialog(e, CharacterListRetryAction(this, location))
                    }
                },
                onCompleted = { characterSelectionView.hideLoading() },
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * The login response value is ignored. Its only follow-up is a locations request whose handler
     * carries this presenter and the location. On login failure, only a session-invalid error
     * skips the retry dialog.
     */
    fun requestRegionLogin(location: String) {
        LoginProvider.Companion.getInstance().loginWithCredentials(
            { _: LoginRegionResponse? ->
                LoginProvider.Companion.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        requestApi = LocationsRequest(),
                        onSuccess = LoginLocationHandler(LocationsLoadedAction(this, location))
                    )
                )
            },
            { e: Exception ->
                characterSelectionView.hideLoading()
                if (ErrorHandler.getErrorName(e) == "SERVER_ERROR_SESSION_INVALID") {
                    characterSelectionView.onSessionInvalid()
                } else {
                    characterSelectionView.showErrorDialog(e, RegionLoginRetryAction(this, location))
                }
            },
            true
        )
    }

    /**
     * Exposes the constructor's view. The action objects built here receive this presenter rather
     * than the view.
     */
    val view: ChatView get() = characterSelectionView

    /**
     * Loads the characters of the data center picked in the selector.
     */
    fun loginAt(location: String) = requestCharacters(location)
}
