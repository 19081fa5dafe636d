package app.ui.adapter

import android.view.View
import app.market.category.FellowshipDetailFragment
import app.menu.PopupMenuWrapper
import app.menu.PopupMenuWrapper.PopupMenuEntry
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Long press on a text of the fellowship detail: a popup offers to copy that text. */
class CopyOnLongClickListener(
    val kind: Int,
    val fragment: FellowshipDetailFragment,
    val text: String
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val menu = PopupMenuWrapper(fragment.context, view)
        menu.add(PopupMenuEntry(R.string.command_common_copy_text, text))
        menu.show()
        return false
    }
}
