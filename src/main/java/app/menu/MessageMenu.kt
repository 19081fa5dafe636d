/*
 * Builds a message's popup menu by turning a MessageMenuStatus snapshot into CommonMenuRow entries
 * and passing them to the CommonMenuPopup superclass. menuRows runs once, when the popup is
 * constructed, so changing the status afterwards leaves the rows as they were.
 */
package app.menu

import android.content.Context
import android.widget.FrameLayout
import app.message.Message

class MessageMenu(
    context: Context,
    anchor: FrameLayout,
    status: MessageMenuStatus
) : CommonMenuPopup(context, anchor, menuRows(status)) {
    /**
     * Every field is a mutable var with a default, so a caller can create an empty status and fill
     * it in. menuRows reads only the flags.
     */
    data class MessageMenuStatus(
        var uuid: String = "",
        var isSelf: Boolean = false,
        var isBlock: Boolean = false,
        var isBlacklist: Boolean = false,
        var isDelete: Boolean = false,
        var isUnknown: Boolean = false,
        var isFavorite: Boolean = false,
        var isUnknownCharacter: Boolean = false,
        var isCharacterDeleted: Boolean = false,
        var isCopyMessage: Boolean = false,
        var isMute: Boolean = false,
        var viewMessage: String = "",
        var viewName: String? = null,
        var onShowReactionForm: () -> Unit = { },
        var onMute: () -> Unit = {},
        var onConfirmDeleteMessage: () -> Unit = {},
        var onToggleFavoriteStatus: () -> Unit = {},
        var onToggleBlockStatus: () -> Unit = {},
        var onReport: (() -> Unit)? = null,
        var reactions: List<Message.Reaction> = arrayListOf()
    )
}

// Builds the rows: copy for everyone, mute/others for other users' messages, delete for own messages.
private fun menuRows(status: MessageMenu.MessageMenuStatus): ArrayList<CommonMenuPopup.CommonMenuRow> {
    val list = arrayListOf<CommonMenuPopup.CommonMenuRow>()
    // The copy row is always added, but it is enabled only when copying is allowed and the message
    // is live. For example, isCopyMessage=true with isBlock=true gives a disabled row.
    list.add(CommonMenuPopup.CommonMenuRow(0, "command_copy_message", status.isCopyMessage && !status.isBlock && !status.isBlacklist && !status.isDelete && !status.isUnknown))
    if (!status.isSelf) {
        // A mute row appears only for blocked or blacklisted senders whose message is neither
        // deleted nor unknown.
        if ((status.isBlock || status.isBlacklist) && !status.isDelete && !status.isUnknown) {
            // Both labels share id 1, so only the key, chosen by isMute, tells them apart.
            if(status.isMute){
                list.add(CommonMenuPopup.CommonMenuRow(1, "command_mute_message", true))
            }else {
                list.add(CommonMenuPopup.CommonMenuRow(1, "command_unmute_message", true))
            }
        }
        // This row is always added for other users' messages and is disabled when
        // isUnknownCharacter is set.
        list.add(CommonMenuPopup.CommonMenuRow(
            5,
            "command_others_message",
            !status.isUnknownCharacter))
    } else {
        // Id 3 is enabled unless the message is deleted or unknown.
        list.add(
            CommonMenuPopup.CommonMenuRow(
                3,
                "command_delete_message",
            !status.isDelete && !status.isUnknown)
        )
    }
    // Row order is copy, then mute, then others, giving ids 0, 1, 5 (or 0, 5 with no mute row).
    // Own messages give ids 0, 3.
    return list
}
