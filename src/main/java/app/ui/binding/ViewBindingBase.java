/*
 * Holds the background selection screen's close icon, background list and toolbar as public final
 * fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/** Binding of fragment_background_selection (no variables). */
public abstract class ViewBindingBase extends ViewDataBinding {
    public final QUANEFENAppIcon closeButton;
    /**
     * No adapter is set here; this class only keeps the reference.
     */
    public final RecyclerView recyclerBackgroundList;
    public final Toolbar toolbar;

    protected ViewBindingBase(DataBindingComponent bindingComponent, View root, QUANEFENAppIcon closeButton,
                              RecyclerView recyclerBackgroundList, Toolbar toolbar) {
        // Zero observable fields are tracked, and the three views are stored as passed, with no
        // null check.
        super(bindingComponent, root, 0);
        this.closeButton = closeButton;
        this.recyclerBackgroundList = recyclerBackgroundList;
        this.toolbar = toolbar;
    }
}
