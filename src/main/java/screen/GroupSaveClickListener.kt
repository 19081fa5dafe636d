package screen

import android.view.View
import app.data.FirestoreChatRoomData
import app.presenter.ChatGroupSettingsPresenter
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ChatGroupSettingsActivity

/**
 * The group settings' done button for an existing group (kind 0): saves the typed name and the
 * chosen icon; a blank name saves nothing.
 */
class GroupSaveClickListener(
    private val kind: Int,
    private val input: TextInput,
    private val activity: ChatGroupSettingsActivity,
    private val roomData: FirestoreChatRoomData
) : View.OnClickListener {
    override fun onClick(v: View) {
        val name = input.text.trim()
        if (name.isEmpty()) return
        ChatGroupSettingsPresenter(activity).saveGroupSettings(roomData.room.rid, name, activity.iconSettingSecondary)
    }
}
