package uiutil

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.quanefen.listener.EventDispatcher

/**
 * The long-press menu of a chat message shown on [panel]. Its item ids are 0 copy, 1 private
 * reply, 3 party reply, 4 reply to all and 5 more; EventDispatcher (kind 16) handles them, and
 * "more" lists the address-book commands in [menuItems].
 */
class ChatMessageMenu(val context: Context, anchor: View, val panel: View?, val message: Message?) {

    val popup = PopupMenu(context, anchor)

    /** The entries of the "more" dialog, in the order shown. */
    val menuItems = ArrayList<String>()

    init {
        popup.setOnMenuItemClickListener(EventDispatcher(this, 16))
    }

    /** The message as the menu sees it; a null action leaves that entry without effect. */
    class Message(
        val text: String?,
        val senderName: String?,
        val isSystem: Boolean,
        val isBlocked: Boolean,
        val isSelf: Boolean,
        val isFavorite: Boolean,
        val isReported: Boolean,
        val isHidden: Boolean,
        val onReplyPrivate: (() -> Unit)?,
        val onReplyParty: (() -> Unit)?,
        val onReplyAll: (() -> Unit)?,
        val onToggleFavorite: (() -> Unit)?,
        val onToggleBlock: (() -> Unit)?,
        val onReport: (() -> Unit)?
    )
}
