/*
 * Updates a group's name and settings by building an update body and sending it with the group id
 * and the caller's parameter map to the chat service.
 */
package app.request

import app.dto2.GroupSettings
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest
import retrofit2.Response

class UpdateGroupSettingsRequestData(
    private val groupId: String,
    private val name: String,
    private val settings: GroupSettings?,
    ) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(params: Map<String, String>): Response<Void> {
        val api = SightApplication.instance.firestoreChatService
        // settings must be non-null here despite its type: !! throws NullPointerException before
        // any request is sent, and its number is converted with toInt().
        val data =
            FirestoreChatGroupSettingsUpdateRequest(
                name,
                settings!!.number.toInt(),
                settings.cid,
            )
        return api.updateSettings(params, groupId, data)
    }
}
