package app.menu;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group header taps, so groups the code expands stay expanded.
 */
public final class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
