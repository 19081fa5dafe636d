/*
 * Chooses the activity class for the shared room's chat type, then builds an intent that carries
 * the room id.
 */
package app.market.category

import android.content.Intent
import android.view.View
import app.data.FirestoreChatRoomData
import app.model.ChatRoomType
import com.quanefen.sight.view.FcChatRoomActivity
import com.quanefen.sight.view.FirestoreGroupRoomActivity
import com.quanefen.sight.view.FirestoreTalkRoomActivity

/** Opens the chat room a schedule is shared to, through the detail screen. */
class ShareRoomClickListener(
    private val fragment: ScheduleDetailInfoFragment,
    private val room: FirestoreChatRoomData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // No else branch, so this expression has to cover every ChatRoomType value.
        val screen = when (room.room.getChatType()) {
            ChatRoomType.TALK -> FirestoreTalkRoomActivity::class.java
            ChatRoomType.GROUP -> FirestoreGroupRoomActivity::class.java
            ChatRoomType.FC_CHAT -> FcChatRoomActivity::class.java
        }
        val intent = Intent(fragment.requireContext(), screen)
        intent.putExtra("RID", room.room.rid)
        // The detail screen's listener starts the intent; with no listener set, the tap does
        // nothing.
        fragment.listener?.launchIntent(intent)
    }
}
