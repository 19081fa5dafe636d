/*
 * Binds a layout whose only mapped view is its root RoundedCornersRelativeLayout, passing nothing
 * but the root to HomeButtonDeleteBinding. With no variables, a rebind only clears the single
 * dirty bit.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout;

public final class HomeButtonDeleteBinding2 extends HomeButtonDeleteBinding {
    public long mDirtyFlags;

    public HomeButtonDeleteBinding2(DataBindingComponent bindingComponent, View root) {
        // One slot and no id map: slot 0 is the root, which the private constructor casts and
        // untags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private HomeButtonDeleteBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mDirtyFlags = -1L;
        ((RoundedCornersRelativeLayout) bindings[0]).setTag(null);

        // Stores the binding on the root before invalidateAll() schedules the first rebind.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Single flag bit. invalidateAll() sets it, hasPendingBindings() reports it, executeBindings() clears it.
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
        // Nothing is observed, so every field change is declined.
        return false;
    }
}
