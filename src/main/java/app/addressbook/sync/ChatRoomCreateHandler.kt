/*
 * Turns the result of a chat room creation request into callbacks: a response passes its room id
 * to onSuccess, and a null response becomes an ApiException with the message of the
 * SERVER_ERROR_API_CHAT_NOT_MEMBER repository entry.
 */
package app.addressbook.sync

import app.common.data.SightRepository
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse

internal class ChatRoomCreateHandler(
    private val onFailure: ((Throwable) -> Unit)?,
    private val onSuccess: ((String) -> Unit)?
) : (FirestoreChatTalkRoomCreateResponse?) -> Unit {
    override fun invoke(response: FirestoreChatTalkRoomCreateResponse?) {
        if (response != null) {
            onSuccess?.invoke(response.data.rid)
            return
        }

        val entry = SightRepository.findEntryByName("SERVER_ERROR_API_CHAT_NOT_MEMBER")
        onFailure?.invoke(ApiException(entry.message))
    }
}
