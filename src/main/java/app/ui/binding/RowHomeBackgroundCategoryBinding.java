/*
 * Binds row_home_background_category and exposes the category-name and label text views for code
 * to fill. With no variables or observed fields, the binding pass has nothing to set and only
 * clears mDirtyFlags. The constructor maps three slots, keeps views 1 and 2, tags the root, and
 * calls invalidateAll to queue the first pass. inflate creates the row from its layout.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of row_home_background_category (no variables). */
public final class RowHomeBackgroundCategoryBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // txt_category_name maps to slot 1, which becomes categoryName, and txt_label maps to slot
        // 2, which becomes labelView.
        sViewsWithIds.put(R.id.txt_category_name, 1);
        sViewsWithIds.put(R.id.txt_label, 2);
    }

    public final TextView categoryName;
    public final TextView labelView;
    public long mDirtyFlags = -1L;

    public RowHomeBackgroundCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root and the two id'd text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private RowHomeBackgroundCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts require both id'd views to be TextViews, or the constructor throws
        // ClassCastException.
        this.categoryName = (TextView) bindings[1];
        this.labelView = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the initial -1 flags with 1 and schedules the first, empty pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    public static RowHomeBackgroundCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the row is added to parent; the generic return is cast to this
        // type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_home_background_category, parent, attachToParent, null);
    }
}
