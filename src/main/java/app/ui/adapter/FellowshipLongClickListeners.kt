package app.ui.adapter

import android.view.View
import app.dto2.Fellowship
import app.market.category.FellowshipDetailFragment
import app.market.category.FellowshipRecruitFragment
import app.menu.PopupMenuWrapper
import app.menu.PopupMenuWrapper.PopupMenuEntry
import com.square_enix.android_googleplay.ffxivcomapp_j.R

// The fellowship screens' long presses on a leader's name, under the listener names they call:
// the popup offers to copy the name.

/** [kind] 3: the leader of the fellowship shown on the detail tab. */
fun ItemLongClickListener(kind: Int, fragment: FellowshipDetailFragment, fellowship: Fellowship): View.OnLongClickListener =
    View.OnLongClickListener { v -> showCopyName(fragment.context, v, fellowship.leaderName) }

/** [kind] 1: the leader of the fellowship of a recruitment. */
fun LeaderLongClickListener(fragment: FellowshipRecruitFragment, kind: Int): View.OnLongClickListener =
    View.OnLongClickListener { v ->
        val recruitment = fragment.recruitment
        recruitment != null && showCopyName(fragment.context, v, recruitment.leaderName)
    }

private fun showCopyName(context: android.content.Context?, anchor: View, name: String): Boolean {
    val menu = PopupMenuWrapper(context, anchor)
    menu.add(PopupMenuEntry(R.string.command_common_copy_name, name))
    menu.show()
    return true
}
