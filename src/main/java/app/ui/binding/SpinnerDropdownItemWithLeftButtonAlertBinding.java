/*
 * Builds a spinner dropdown row that has a radio icon on the left and an alert icon. The
 * constructor maps five slots by layout id, passes the alert icon, radio icon and label to the
 * base class, tags the root with this binding and schedules a first rebind. Nothing is bound from
 * a model, so the dirty flag only records that this first rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Dropdown row binding with no variables. executeBindings() only clears the dirty flag.
 */
public final class SpinnerDropdownItemWithLeftButtonAlertBinding extends SpinnerDropdownItemBinding {

    /**
     * The ids map to slots 1 to 4. Slot 0 is the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.view_check, 1);
        viewsWithIds.put(R.id.icon_radio, 2);
        viewsWithIds.put(R.id.txt_label, 3);
        viewsWithIds.put(R.id.icon_alert, 4);
        sViewsWithIds = viewsWithIds;
    }

    public long mDirtyFlags;

    public SpinnerDropdownItemWithLeftButtonAlertBinding(
            DataBindingComponent bindingComponent,
            View root) {
        // 5 slots: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SpinnerDropdownItemWithLeftButtonAlertBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] objs) {
        // The base class takes the alert icon, the radio icon and the label, in that order, which
        // is not the slot order.
        super(bindingComponent, root
                , (QUANEFENAppIcon) objs[4]
                , (QUANEFENAppIcon) objs[2]
                , (QUANEFENTextView) objs[3]
        );
        // Every bit stays set until invalidateAll() below overwrites them with 1.
        this.mDirtyFlags = -1L;

        FrameLayout frame = (FrameLayout) objs[1];
        ((LinearLayout) objs[0]).setTag(null);

        // Lets the binding be fetched from the root view before invalidateAll() requests the first rebind.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This is the lone bit that hasPendingBindings() reports and executeBindings() clears.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so every change is declined.
        return false;
    }
}
