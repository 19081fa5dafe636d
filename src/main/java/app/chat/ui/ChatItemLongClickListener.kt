/*
 * Builds menu state from the long-pressed item's message, delete permission and composer text,
 * binds the reaction and delete actions to the screen, then has the presenter show the menu at the
 * composer's anchor view.
 */
package app.chat.ui

import android.view.View
import app.chat.model.ChatGroupType
import app.menu.MessageMenu

class ChatItemLongClickListener(private val owner: ChatScreen) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val screen = owner
        val status = MessageMenu.MessageMenuStatus()
        val message = screen.message
        status.uuid = message.uuid
        status.isSelf = true
        status.isDelete = screen.canDelete()
        status.isUnknown = screen.isUnknown
        val group = ChatGroupType.ChatGroupTypeLookup.find(message.type)
        // Copy is offered only for messages whose type maps to the group with ordinal 0.
        status.isCopyMessage = group.ordinal == 0
        status.isUnknownCharacter = screen.characterDto == null
        val composer = screen.composer
        status.viewMessage = composer.inputText.text.toString()
        status.onShowReactionForm = ShowReactionFormAction(screen)
        status.onConfirmDeleteMessage = DeleteMessageAction(screen)
        status.reactions = message.reactions
        screen.presenter.showMessageMenu(composer.anchorView, status)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
