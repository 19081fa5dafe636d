package actions

import android.view.View
import app.dto.AddressBookCharacterDto
import app.presenter.FcChatDeleteHandler
import app.request.BaseApiProvider
import app.request.KickGroupMemberRequest
import app.request.SharedInstance
import com.quanefen.sight.view.FirestoreChatMemberListActivity

/**
 * A confirmed member menu action; [kind] 5: the character is removed from the group, then from
 * the room's stored members and the list (FcChatDeleteHandler).
 */
class MemberMenuListener(
    private val kind: Int,
    private val activity: FirestoreChatMemberListActivity,
    private val character: AddressBookCharacterDto
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            5 -> {
                activity.showMessageRes(-1, true)
                SharedInstance.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
                    requestApi = KickGroupMemberRequest(activity.roomId, character.cid),
                    onSuccess = FcChatDeleteHandler(activity.memberLoader, character, activity.roomId),
                    onCompleted = { activity.dismissProgressDialog() }
                ))
            }
        }
    }
}
