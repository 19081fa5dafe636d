/*
 * Holds the selected-item view of a spinner, a label with an alert icon. The constructor maps
 * three slots, hands the alert icon and label to SpinnerSelectedItemBinding, tags the root with
 * this binding and schedules a first rebind that only clears the dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Selected-item spinner binding with an alert icon. It has no variables, so executeBindings() only clears the
 * flag.
 */
public final class SpinnerSelectedItemWithAlertBinding extends SpinnerSelectedItemBinding {

    /**
     * The label is at slot 1 and the alert icon at slot 2. Slot 0 is the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.txt_label, 1);
        viewsWithIds.put(R.id.icon_alert, 2);
        sViewsWithIds = viewsWithIds;
    }

    public long mDirtyFlags;

    public SpinnerSelectedItemWithAlertBinding(
            DataBindingComponent bindingComponent,
            View root) {
        // 3 slots: the root plus the two ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SpinnerSelectedItemWithAlertBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] objs) {
        super(bindingComponent, root
                , (QUANEFENAppIcon) objs[2]
                , (QUANEFENTextView) objs[1]
        );
        // Every bit stays set until invalidateAll() below overwrites them.
        this.mDirtyFlags = -1L;

        ((LinearLayout) objs[0]).setTag(null);

        // Set before invalidateAll(), so the binding can be found from the root when the rebind
        // runs.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Single flag bit. It is set here and cleared by executeBindings().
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
        // Nothing is observed, so this returns false and field changes never trigger a rebind.
        return false;
    }
}
