package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout;

/**
 * Binding with no variables over a single root view.
 */
public final class HomeButtonDeleteBinding2 extends HomeButtonDeleteBinding {
    public long mDirtyFlags;

    public HomeButtonDeleteBinding2(DataBindingComponent bindingComponent, View root) {
        // One slot and no id map, so only the root at slot 0 is looked up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private HomeButtonDeleteBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This base constructor takes the root before the binding component.
        super(root, bindingComponent);
        this.mDirtyFlags = -1L;
        ((RoundedCornersRelativeLayout) bindings[0]).setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.i();
    }

    @Override
    public final void i() {
        synchronized (this) {
            // Single flag bit. i() sets it, g() reports it, d() clears it.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean g() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void d() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean l(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
