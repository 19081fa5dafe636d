/*
 * Minimal binding for row_eorzea_alarm_category_filter that holds only the root. It has no
 * variables, observed fields or id'd children, so its binding pass does nothing beyond clearing
 * the one dirty bit set by invalidateAll.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of row_eorzea_alarm_category_filter: the root only, no variables. */
public final class RowEorzeaAlarmCategoryFilterBinding extends ViewDataBinding {
    public long mDirtyFlags = -1L;

    public RowEorzeaAlarmCategoryFilterBinding(DataBindingComponent bindingComponent, View root) {
        // The bindings array has a single slot for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private RowEorzeaAlarmCategoryFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are reserved, because nothing is observed.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Overwrites the initial -1 flags with 1 and queues the first, empty pass.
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
        // Returns false for any field, since none is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
