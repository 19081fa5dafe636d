/*
 * Binds the home style settings layout. The style and color spinners and the background category
 * list are mapped from three view ids into slots 1 to 3 and cast into final fields. The layout has
 * no variables, so the binding only tracks a dirty flag, and inflate creates it from
 * activity_home_style_setting.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_home_style_setting (no variables). */
public final class ActivityHomeStyleSettingBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.style_selector, 1);
        sViewsWithIds.put(R.id.color_selector, 2);
        sViewsWithIds.put(R.id.background_category_list, 3);
    }

    public final Spinner styleSelector;
    public final Spinner colorSelector;
    public final RecyclerView backgroundCategoryList;
    public long mDirtyFlags = -1L;

    public ActivityHomeStyleSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0 and the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityHomeStyleSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // styleSelector and colorSelector are both Spinner, so swapping slots 1 and 2 here or in
        // the table compiles and silently exchanges them.
        this.styleSelector = (Spinner) bindings[1];
        this.colorSelector = (Spinner) bindings[2];
        this.backgroundCategoryList = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // A rebind is requested right away; it only clears the dirty flag.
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
            mDirtyFlags = 0L;
        }
    }

    public static ActivityHomeStyleSettingBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the caller attaches the root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_home_style_setting, null, false, null);
    }
}
