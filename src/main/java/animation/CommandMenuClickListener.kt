/*
 * Turns a tap in a message command dialog into an action. The tapped index picks a label from
 * owner.items, and the label is compared with localized command strings, so items must hold
 * exactly those strings. The add and remove favorite labels share one toggle callback, as do block
 * and unblock. Copy puts status.viewName on the clipboard and shows a toast. Report calls an
 * optional callback. A label that matches nothing does nothing.
 */
package animation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import app.menu.MessageMenu
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import android.content.Context

class CommandMenuClickListener(
    val owner: ItemActionMenuHandler,
    val status: MessageMenu.MessageMenuStatus
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The index is used directly and must lie within owner.items.
        val menuItem = owner.items[which]
        val context = owner.context
        when {
            menuItem == context.getString(R.string.command_address_copy) -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(
                    ClipData.newPlainText("Copied Text", status.viewName)
                )
                ToastUtil.showToast(0, context.getString(R.string.popup_message_copy_clipboard))
            }
            menuItem == context.getString(R.string.command_address_favorite_remove) ||
                menuItem == context.getString(R.string.command_address_favorite_add) -> {
                status.onToggleFavoriteStatus.invoke()
            }
            menuItem == context.getString(R.string.command_unblock) ||
                menuItem == context.getString(R.string.command_block) -> {
                status.onToggleBlockStatus.invoke()
            }
            menuItem == context.getString(R.string.command_report_message) -> {
                // The report callback may be null, in which case the tap has no effect.
                status.onReportMessage?.invoke()
            }
        }
    }

}
