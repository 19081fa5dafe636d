/*
 * Gives typed references to the alarm list screen's views. ActivityEorzeaAlarmBinding2 resolves
 * the views by id and hands them to the protected constructor, which keeps them in final fields;
 * inflate creates the binding for the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.Warning;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_eorzea_alarm: the alarm list, search list, category filter and add button (no variables). */
public abstract class ActivityEorzeaAlarmBinding extends ViewDataBinding {
    public final Warning warningView;
    public final QUANEFENTextView alarmCount;
    public final QUANEFENAppIcon iconFilterClear;
    public final QUANEFENTextView categoryAll;
    public final QUANEFENTextView categoryClear;
    public final RecyclerView categoryList;
    public final RecyclerView alarmList;
    public final RecyclerView searchList;
    public final QUANEFENAppIcon addButton;

    /**
     * The nine views arrive by position. Three RecyclerViews and several QUANEFENTextViews share a
     * type, so a misordered call compiles yet binds the wrong list.
     */
    protected ActivityEorzeaAlarmBinding(DataBindingComponent bindingComponent, View root, Warning warningView,
            QUANEFENTextView alarmCount, QUANEFENAppIcon iconFilterClear, QUANEFENTextView categoryAll,
            QUANEFENTextView categoryClear, RecyclerView categoryList, RecyclerView alarmList,
            RecyclerView searchList, QUANEFENAppIcon addButton) {
        // The 0 means no observable fields are registered, so no field change can trigger a
        // rebind.
        super(bindingComponent, root, 0);
        this.warningView = warningView;
        this.alarmCount = alarmCount;
        this.iconFilterClear = iconFilterClear;
        this.categoryAll = categoryAll;
        this.categoryClear = categoryClear;
        this.categoryList = categoryList;
        this.alarmList = alarmList;
        this.searchList = searchList;
        this.addButton = addButton;
    }

    public static ActivityEorzeaAlarmBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached; the caller places the root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_eorzea_alarm, null, false, null);
    }
}
