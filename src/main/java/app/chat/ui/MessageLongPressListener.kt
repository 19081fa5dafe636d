package app.chat.ui

import android.view.View
import app.market.category.FellowshipRecruitFragment
import app.menu.PopupMenuWrapper
import app.menu.PopupMenuWrapper.PopupMenuEntry
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A long press on a name: [kind] 1 is the recruiter of a fellowship recruitment, whose name the
 * popup offers to copy.
 */
class MessageLongPressListener(private val fragment: FellowshipRecruitFragment, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val recruitment = fragment.recruitment ?: return false
        val menu = PopupMenuWrapper(fragment.context, v)
        menu.add(PopupMenuEntry(R.string.command_common_copy_name, recruitment.recruiterName))
        menu.show()
        return true
    }
}
