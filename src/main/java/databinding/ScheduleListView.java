/*
 * Data binding for the home_eorzea_alarm layout: the screen sets the alarm count, badge count,
 * edit mode and highlight through the setters, and homeButtonDelete gives the included delete
 * button's own binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.HomeButtonDeleteBinding;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of home_eorzea_alarm: the home alarm button's count and badge, and the included delete button. */
public abstract class ScheduleListView extends ViewDataBinding {
    public final HomeButtonDeleteBinding homeButtonDelete;

    /**
     * The counts are ObservableFields, so a later change redraws the button without calling the
     * setters again.
     */
    protected ObservableField<Integer> mAlarm;
    protected ObservableField<Integer> mBadgeCount;
    /**
     * Plain Booleans take effect only when their setter is called again.
     */
    protected Boolean mEditMode;
    protected Boolean mHighlighted;

    protected ScheduleListView(DataBindingComponent bindingComponent, View root,
            HomeButtonDeleteBinding homeButtonDelete) {
        // The 2 is the count of observable fields this binding may listen to: mAlarm and
        // mBadgeCount.
        super(bindingComponent, root, 2);
        this.homeButtonDelete = homeButtonDelete;
    }

    public abstract void setAlarm(ObservableField<Integer> alarm);

    public abstract void setBadgeCount(ObservableField<Integer> badgeCount);

    public abstract void setEditMode(Boolean editMode);

    public abstract void setHighlighted(Boolean highlighted);

    public static ScheduleListView inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_eorzea_alarm, root, attachToRoot, null);
    }
}
