package app.ui.handlers

import android.view.View
import android.widget.ExpandableListView

/**
 * Keeps the groups of an expandable list open: a tap on a group header is consumed. [kind] tells
 * the lists apart (0 icons, 1 members and share options).
 */
class GroupClickListener(private val kind: Int = 0) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean = true
}
