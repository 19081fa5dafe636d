/*
 * Abstract base of the home_layout_spacer binding. It holds the spacer's text view and the
 * included delete-button binding as final fields, and keeps the showDetail and isSelectionItem
 * values as protected state. A concrete subclass supplies both setters, and the getters read the
 * same fields those setters fill. inflate builds the layout and returns the binding the library
 * creates for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of home_layout_spacer: the spacer's text and the included delete button. */
public abstract class HomeLayoutSpacerBinding extends ViewDataBinding {
    public final HomeButtonDeleteBinding homeButtonDelete;
    public final QUANEFENTextView spacerText;

    protected Boolean mShowDetail;
    protected Boolean mIsSelectionItem;

    protected HomeLayoutSpacerBinding(DataBindingComponent bindingComponent, View root,
                                      HomeButtonDeleteBinding homeButtonDelete, QUANEFENTextView spacerText) {
        // 1 is the number of observable local-field slots that a subclass may register.
        super(bindingComponent, root, 1);
        this.homeButtonDelete = homeButtonDelete;
        this.spacerText = spacerText;
    }

    public abstract void setShowDetail(Boolean showDetail);

    public abstract void setIsSelectionItem(Boolean isSelectionItem);

    public Boolean getShowDetail() {
        return mShowDetail;
    }

    public Boolean getIsSelectionItem() {
        return mIsSelectionItem;
    }

    /**
     * With attachToRoot true the inflated view is added to root. The result is cast to this type
     * through inflateInternal's generic return.
     */
    public static HomeLayoutSpacerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_layout_spacer, root, attachToRoot, null);
    }
}
