/*
 * Data binding for the home_edit_selection_header layout: inflate hands the layout to the data
 * binding library, which builds the binding, and callers reach the header's text view through
 * headerText.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of home_edit_selection_header: the header text of a group in the home menu selection (no variables). */
public abstract class HomeEditSelectionHeaderBinding extends ViewDataBinding {
    public final QUANEFENTextView headerText;

    protected HomeEditSelectionHeaderBinding(DataBindingComponent bindingComponent, View root,
            QUANEFENTextView headerText) {
        // The 0 is the count of observable fields this layout watches, so no change listeners are
        // set up.
        super(bindingComponent, root, 0);
        this.headerText = headerText;
    }

    /**
     * With attachToRoot true, the inflated header is also added to root.
     */
    public static HomeEditSelectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_edit_selection_header, root, attachToRoot, null);
    }
}
