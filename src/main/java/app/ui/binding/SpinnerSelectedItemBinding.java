/*
 * Holds the spinner's selected-item views, an alert icon and the item text, with no variables to
 * bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/** Binding of spinner_selected_item_with_alert (no variables). */
public abstract class SpinnerSelectedItemBinding extends ViewDataBinding {
    public final QUANEFENAppIcon alertIcon;
    public final QUANEFENTextView itemText;

    protected SpinnerSelectedItemBinding(DataBindingComponent bindingComponent, View root, QUANEFENAppIcon alertIcon,
                                         QUANEFENTextView itemText) {
        // Zero observable fields, so changes to these views never come from this binding.
        super(bindingComponent, root, 0);
        this.alertIcon = alertIcon;
        this.itemText = itemText;
    }
}
