/*
 * Gives typed access to the tab layout and the two-page-or-more ViewPager2 of the home editor's
 * menu selection, found by ID in the inflated layout. No variables are bound, so the owner must
 * attach the pager's adapter and link the tabs. invalidateAll marks a rebind as pending with one
 * flag, and executeBindings only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of fragment_home_menu_selection: the tabs and pages of the home editor's menu selection (no variables). */
public final class FragmentHomeMenuSelectionBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    /**
     * Places the tab layout in slot 1 and the pager in slot 2 of the mapped array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    public long mDirtyFlags = -1L;

    public FragmentHomeMenuSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, then the tab layout and the pager.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentHomeMenuSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tabLayout = (TabLayout) bindings[1];
        this.viewPager = (ViewPager2) bindings[2];
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Leaves flag 1 set so that hasPendingBindings is true until the first executeBindings.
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

    /**
     * Inflates fragment_home_menu_selection using root's layout params; the caller must add the
     * view itself when attachToRoot is false.
     */
    public static FragmentHomeMenuSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_menu_selection, root, attachToRoot, null);
    }
}
