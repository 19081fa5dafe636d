package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Binding with no variables that only holds the widget size text and the widget layout frame, so
 * executeBindings() has nothing to set.
 */
public final class FragmentWidgetLayoutPreviewBinding extends SortOrderTable {

    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Slots 1 and 2 come from these ids and slot 0 is the root LinearLayout, 3 slots in all.
        viewsWithIds.put(R.id.widget_layout, 1);
        viewsWithIds.put(R.id.txt_widget_size, 2);
        sViewsWithIds = viewsWithIds;
    }

    public long mDirtyFlags;

    public FragmentWidgetLayoutPreviewBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentWidgetLayoutPreviewBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] objs) {
        super(bindingComponent, root
                , (TextView) objs[2]
                , (FrameLayout) objs[1]
        );
        this.mDirtyFlags = -1L;

        ((LinearLayout) objs[0]).setTag(null);

        // Lets the binding be fetched from the root view. It is set before invalidateAll() requests the first
        // rebind.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. executeBindings() just clears it.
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
        return false;
    }
}
