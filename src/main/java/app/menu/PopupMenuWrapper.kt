/*
 * Builds a popup menu whose items each copy a stored text to the clipboard. add() turns an entry
 * into a menu item whose id is the entry's index in entries. The click listener set at
 * construction looks the entry back up by that id, copies its text as plain clip data and shows a
 * toast. Item ids and list positions therefore stay equal only while items come through add.
 */
package app.menu

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Popup of copy commands: choosing an entry puts its text on the clipboard. */
class PopupMenuWrapper(val context: Context?, anchor: View) : PopupMenu(context ?: anchor.context, anchor) {

    /** A command titled by [labelRes] that copies [text]. */
    class PopupMenuEntry(val labelRes: Int, val text: String)

    private val entries = ArrayList<PopupMenuEntry>()

    /**
     * Same fallback as the superclass gets: the anchor's context when none is passed.
     */
    private val anchorContext: Context = context ?: anchor.context

    init {
        setOnMenuItemClickListener { item ->
            val entry = entries[item.itemId]
            val clipboard = anchorContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", entry.text))
            ToastUtil.showToast(0, anchorContext.getString(R.string.popup_message_copy_clipboard))
            // Reports the click as handled.
            true
        }
    }

    fun add(entry: PopupMenuEntry) {
        // Id and order are the entry's index before it is appended, so the third entry gets id 2,
        // which entries[item.itemId] reads back.
        menu.add(0, entries.size, entries.size, entry.labelRes)
        entries.add(entry)
    }
}
