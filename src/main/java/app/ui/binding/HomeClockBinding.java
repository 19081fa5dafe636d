/*
 * Declares the home clock tile's binding: two observable fields for the clock data and the time
 * zone, two plain Boolean display flags, and the included delete badge binding. The setters are
 * abstract and are implemented by a subclass. The static inflate builds the binding for
 * home_clock, and the getters give back the observable fields that were set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.alarm.EorzeaClockData;
import app.ui.EorzeaTimeZone;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of home_clock: the home clock's time, AM/PM and time zone, and the included delete button. */
public abstract class HomeClockBinding extends ViewDataBinding {
    public final HomeButtonDeleteBinding homeButtonDelete;

    protected ObservableField<EorzeaClockData> mClock;
    protected ObservableField<EorzeaTimeZone> mParam;
    /**
     * Plain Booleans, not observed, so a change shows only after the matching setter is called
     * again.
     */
    protected Boolean mShowDetail;
    protected Boolean mIsSelectionItem;

    protected HomeClockBinding(DataBindingComponent bindingComponent, View root,
            HomeButtonDeleteBinding homeButtonDelete) {
        // The 2 reserves the two local observable slots that the clock and time zone fields are
        // registered under.
        super(bindingComponent, root, 2);
        this.homeButtonDelete = homeButtonDelete;
    }

    public abstract void setClock(ObservableField<EorzeaClockData> clock);

    public abstract void setParam(ObservableField<EorzeaTimeZone> param);

    public abstract void setShowDetail(Boolean showDetail);

    public abstract void setIsSelectionItem(Boolean isSelectionItem);

    public ObservableField<EorzeaClockData> getClock() {
        return mClock;
    }

    public ObservableField<EorzeaTimeZone> getParam() {
        return mParam;
    }

    /**
     * Inflates home_clock using root's layout params; the view joins root only when attachToRoot
     * is true.
     */
    public static HomeClockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_clock, root, attachToRoot, null);
    }
}
