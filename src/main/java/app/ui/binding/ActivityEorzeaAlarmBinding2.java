/*
 * Fills the alarm list binding from an inflated layout. A static table maps each view id to a
 * slot, mapBindings walks the root into an array by that table, and the constructor casts each
 * slot into its field. With no variables, binding work reduces to a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.Warning;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_eorzea_alarm (no variables). */
public final class ActivityEorzeaAlarmBinding2 extends ActivityEorzeaAlarmBinding {
    /**
     * Slots 1 to 9 follow the parent constructor's argument order; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.warning_view, 1);
        sViewsWithIds.put(R.id.alarm_count, 2);
        sViewsWithIds.put(R.id.icon_filter_clear, 3);
        sViewsWithIds.put(R.id.category_all, 4);
        sViewsWithIds.put(R.id.category_clear, 5);
        sViewsWithIds.put(R.id.category_list, 6);
        sViewsWithIds.put(R.id.alarm_list, 7);
        sViewsWithIds.put(R.id.search_list, 8);
        sViewsWithIds.put(R.id.add_button, 9);
    }

    public long mDirtyFlags = -1L;

    public ActivityEorzeaAlarmBinding2(DataBindingComponent bindingComponent, View root) {
        // 10 is the array size: the nine listed ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityEorzeaAlarmBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Warning) bindings[1], (QUANEFENTextView) bindings[2],
                (QUANEFENAppIcon) bindings[3], (QUANEFENTextView) bindings[4], (QUANEFENTextView) bindings[5],
                (RecyclerView) bindings[6], (RecyclerView) bindings[7], (RecyclerView) bindings[8],
                (QUANEFENAppIcon) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks the binding dirty, so hasPendingBindings reports true until the requested
        // executeBindings runs.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so running only clears the flag.
            mDirtyFlags = 0L;
        }
    }
}
