package app.ui.handlers;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * If this returned false, the list would expand or collapse a group on each tap.
 */
public final class ScheduleGroupClickListener implements ExpandableListView.OnGroupClickListener {
    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {
        // Consumes group clicks so groups are not expanded or collapsed by the list.
        return true;
    }
}
