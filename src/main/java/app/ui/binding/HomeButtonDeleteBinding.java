package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of home_button_delete, the delete badge included in the home widgets (no variables). */
public abstract class HomeButtonDeleteBinding extends ViewDataBinding {
    protected HomeButtonDeleteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
