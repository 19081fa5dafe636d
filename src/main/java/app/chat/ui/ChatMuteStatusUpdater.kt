/*
 * Chooses a chat row's mute indicator by the group ordinal of its message type. Groups 0, 1 and 5
 * first rebind mute info, then toggle the mute label against the message text's visibility; group
 * 1 also toggles the mute icon. Any other group leaves the row unchanged.
 */
package app.chat.ui

import android.view.View
import app.chat.model.ChatGroupType
import com.square_enix.android_googleplay.ffxivcomapp_j.R

// Refresh mute indicators.
class ChatMuteStatusUpdater(private val presenter: ChatMessageRow) : () -> Unit {
    override fun invoke() {
        val group = ChatGroupType.ChatGroupTypeLookup.find(presenter.message.type)

        val holder = presenter.holder
        when (group.ordinal) {
            0 -> {
                presenter.bindMuteInfo()
                val textVisible = holder.messageText.visibility != View.GONE
                holder.muteLabel.visibility = if (textVisible) View.GONE else View.VISIBLE
            }

            1 -> {
                presenter.bindMuteInfo()
                // Here INVISIBLE text counts as hidden, unlike groups 0 and 5, so the label shows
                // instead of the icon.
                val textVisible = holder.messageText.visibility == View.VISIBLE
                val label = holder.muteLabel
                val icon = holder.muteIcon
                if (textVisible) {
                    icon.visibility = View.VISIBLE
                    label.visibility = View.GONE
                } else {
                    icon.visibility = View.GONE
                    label.visibility = View.VISIBLE
                }
            }

            5 -> {
                presenter.bindMuteInfo()
                val textVisible = holder.messageText.visibility != View.GONE
                val label = holder.muteLabel
                if (textVisible) {
                    label.visibility = View.GONE
                } else {
                    // Only this group sets the label's text.
                    label.setText(R.string.chat_info_muted)
                    label.visibility = View.VISIBLE
                }
            }
        }
    }
}
