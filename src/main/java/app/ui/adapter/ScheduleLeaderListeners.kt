package app.ui.adapter

import android.view.View
import app.dto.AddressBookCharacterDto
import app.market.category.ScheduleDetailCallback
import app.market.category.ScheduleDetailInfoFragment

// The leader row and comment of a schedule's info tab. A tap or long press on the leader offers
// the character actions of the detail screen (block, remove from favourites); a long press on the
// comment opens the comment menu. The kinds the tab passes select nothing further.

class LeaderClickListener(private val character: AddressBookCharacterDto, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? ScheduleDetailCallback)?.onCharacterSelected(character)
    }
}

class MemberLongClickListener(
    kind: Int,
    private val character: AddressBookCharacterDto,
    private val fragment: ScheduleDetailInfoFragment
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (fragment.activity as? ScheduleDetailCallback)?.onCharacterSelected(character)
        return true
    }
}

class LeaderLongClickListener(private val fragment: ScheduleDetailInfoFragment, kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val menu = fragment.popupMenu ?: return false
        menu.show()
        return true
    }
}
