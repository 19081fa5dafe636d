/*
 * Holds the views of a spinner dropdown row: two icons and the item text.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/** Binding of spinner_dropdown_item_with_left_button_alert (no variables). */
public abstract class SpinnerDropdownItemBinding extends ViewDataBinding {
    public final QUANEFENAppIcon alertIcon;
    public final QUANEFENAppIcon radioIconSanSerij;
    public final QUANEFENTextView itemText;

    /**
     * alertIcon and radioIconSanSerij share a type, so swapping them in a call compiles and binds
     * each icon to the other field.
     */
    protected SpinnerDropdownItemBinding(DataBindingComponent bindingComponent, View root, QUANEFENAppIcon alertIcon,
                                         QUANEFENAppIcon radioIconSanSerij, QUANEFENTextView itemText) {
        // No observable fields are tracked.
        super(bindingComponent, root, 0);
        this.alertIcon = alertIcon;
        this.radioIconSanSerij = radioIconSanSerij;
        this.itemText = itemText;
    }
}
