package app.request

import app.dto2.GroupSettings
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest

class UpdateGroupSettingsRequestData(
    private val groupId: String,
    private val name: String,
    private val settings: GroupSettings?,
    ) {
    suspend operator fun invoke(params: Map<String, String?>): Any? {
        val api = SightApplication.instance.firestoreChatService
        val data =
            FirestoreChatGroupSettingsUpdateRequest(
                name,
                settings!!.number.toInt(),
                settings.cid,
            )
        return api.updateSettings(params, groupId, data)
    }
}
