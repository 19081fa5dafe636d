package screen

import android.view.View
import app.presenter.ChatGroupSettingsPresenter
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.ChatGroupSettingsActivity

/**
 * The group settings' create button (kind 0): creates the group with the typed name, the chosen
 * icon and [cids]; a blank name creates nothing.
 */
class GroupCreateListener(
    private val kind: Int,
    private val input: TextInput,
    private val activity: ChatGroupSettingsActivity,
    private val cids: List<String>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val name = input.text.trim()
        if (name.isEmpty()) return
        ChatGroupSettingsPresenter(activity).createGroupRoom(name, activity.iconSettingSecondary, cids)
    }
}
