/*
 * Passes a login location response, with the master room id, to the presenter's view; a null
 * response is ignored.
 */
package app.presenter

import com.quanefen.sight.dto.response.LoginLocationResponse

class LoginLocationHandler(
    private val owner: CharacterSelectionPresenter,
    private val masterRoomId: String
) : (LoginLocationResponse?) -> Unit {
    override fun invoke(data: LoginLocationResponse?) {
        val response = data ?: return
        owner.view.showLocations(masterRoomId, response.locations)
    }
}
