/*
 * Abstract base that holds the two icons and two text views shared by the icon-and-text dialog
 * rows. It passes the local field count through from each subclass, so each row can observe as
 * many fields as it needs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/** Binding of the icon-and-text dialog rows dialog215 and dialog216. */
public abstract class IconBindingBase extends ViewDataBinding {
    public final QUANEFENAppIcon iconBtnName;
    public final QUANEFENAppIcon iconView;
    public final TextView txtBtnName;
    public final TextView textView;

    protected IconBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              QUANEFENAppIcon iconBtnName, QUANEFENAppIcon iconView, TextView txtBtnName,
                              TextView textView) {
        // localFieldCount sets how many observable slots the subclass may register with
        // updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.iconBtnName = iconBtnName;
        this.iconView = iconView;
        this.txtBtnName = txtBtnName;
        this.textView = textView;
    }
}
