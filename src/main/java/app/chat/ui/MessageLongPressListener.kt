/*
 * Turns a long press into a menu, chosen by kind: a chat row's state becomes a MessageMenuStatus
 * that the room shows at the bubble, and a recruitment gets a copy-name popup. Any kind other than
 * 0 takes the recruitment path.
 */
package app.chat.ui

import android.view.View
import app.chat.model.ChatGroupType
import app.market.category.FellowshipRecruitFragment
import app.menu.MessageMenu
import app.menu.PopupMenuWrapper
import app.menu.PopupMenuWrapper.PopupMenuEntry
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A long press by [kind]. 0: another character's message in a chat room ([owner] a
 * ChatMessageRow), whose menu offers reactions, copy and the sender's commands ("Others").
 * 1: the recruiter of a fellowship recruitment ([owner] a FellowshipRecruitFragment), whose name
 * the popup offers to copy.
 */
class MessageLongPressListener(private val owner: Any, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (kind == 0) {
            val row = owner as ChatMessageRow
            val message = row.item
            val sender = row.creator
            val type = ChatGroupType.fromType(message.type)
            // Both deleted types set isDelete. Only a plain MESSAGE sets isCopyMessage, so stamps
            // and quotes offer no copy; an unknown type string reads as MESSAGE here.
            val status = MessageMenu.MessageMenuStatus(
                uuid = message.uuid,
                isBlock = sender?.isBlocked == true,
                isBlacklist = sender?.isBlackList == true,
                isDelete = type == ChatGroupType.DELETED_OWNER || type == ChatGroupType.DELETED_ADMIN,
                isUnknown = type == ChatGroupType.INVALID,
                isFavorite = sender?.isFavorite == true,
                isUnknownCharacter = sender == null,
                isCharacterDeleted = sender?.hasDeleted == true,
                isCopyMessage = type == ChatGroupType.MESSAGE,
                viewMessage = message.text,
                viewName = sender?.characterName,
                onShowReactionForm = { row.host.onShowReactionForm(message) },
                onReport = { row.listener.onMessageReport(message) },
                reactions = message.reactions
            )
            // With no sender (an unknown character), the favourite and block toggles stay unset,
            // so they never run on a null character.
            if (sender != null) {
                status.onToggleFavoriteStatus = { row.host.onToggleFavorite(sender) }
                status.onToggleBlockStatus = { row.host.onToggleBlock(sender) }
            }
            // The menu anchors at the message bubble, not at the pressed view.
            row.listener.onViewAction(row.holder.bubble, status)
            return true
        }
        val fragment = owner as FellowshipRecruitFragment
        // Without a recruitment, returning false leaves the press unconsumed.
        val recruitment = fragment.recruitment ?: return false
        val menu = PopupMenuWrapper(fragment.context, v)
        menu.add(PopupMenuEntry(R.string.command_common_copy_name, recruitment.recruiterName))
        menu.show()
        return true
    }
}
