/*
 * Exposes the time icon of one base-time filter row, handed in by a subclass that has already
 * found it in the inflated row; no observable fields are registered.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/** Binding of row_eorzea_alarm_base_time_filter: one base-time filter tab (no variables). */
public abstract class EorzeaAlarmTimeFilterBinding extends ViewDataBinding {
    public final QUANEFENAppIcon timeIcon;

    protected EorzeaAlarmTimeFilterBinding(DataBindingComponent bindingComponent, View root, QUANEFENAppIcon timeIcon) {
        super(bindingComponent, root, 0);
        this.timeIcon = timeIcon;
    }
}
