/*
 * Binds the home_edit_selection_header layout, which has one id'd text view and no variables, so
 * its rebind cycle only sets and clears a flag. The public constructor maps the root and the
 * header text, passes the text view to the superclass and tags the root with this binding.
 * invalidateAll then requests one rebind, and executeBindings only resets mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of home_edit_selection_header (no variables). */
public final class HomeEditSelectionHeaderBinding extends databinding.HomeEditSelectionHeaderBinding {
    /**
     * Maps R.id.header_text to slot 1 of the array that mapBindings fills; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_text, 1);
    }

    public long mDirtyFlags = -1L;

    public HomeEditSelectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the bindings array: the root plus the header text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private HomeEditSelectionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (QUANEFENTextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Storing this binding in the root's tag lets the library look the binding up again from
        // the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there are no variables; any nonzero value means a binding
            // pass is pending.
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
        // No observable fields are ever registered, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
