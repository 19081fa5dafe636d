package app.ui.handlers

import android.view.View
import android.widget.ExpandableListView

/**
 * Group clicks of an expandable list: kind 0 consumes them, so groups stay expanded.
 */
class ScheduleListView(private val kind: Int) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean =
        kind == 0
}
