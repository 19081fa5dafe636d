/*
 * Finds the Lodestone news screen's views by ID and hands them, in slot order, to the
 * LodestoneNewsBinding constructor. The views are the content container, the pager, two tab
 * layouts, the web view and the Lodestone button. Nothing is bound to data: invalidateAll sets one
 * dirty flag and requests a rebind, and executeBindings only clears it. The owning code sets up
 * the pager, the tabs and the web view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of fragment_lodestone_news (no variables). */
public final class FragmentLodestoneNewsBinding extends LodestoneNewsBinding {
    /**
     * Slots 3 and 4 are both TabLayouts, tab_layout and lodestone_tabs, so swapping these numbers
     * would swap the two tab bars without failing any cast.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_container, 1);
        sViewsWithIds.put(R.id.pager, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.lodestone_tabs, 4);
        sViewsWithIds.put(R.id.web_view, 5);
        sViewsWithIds.put(R.id.btn_lodestone, 6);
    }

    public long mDirtyFlags = -1L;

    public FragmentLodestoneNewsBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 and the six ID views at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentLodestoneNewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor receives the views in slot order 1 to 6 and has to be called
        // before anything else here, so the casts are done inline.
        super(bindingComponent, root, (LinearLayout) bindings[1], (ViewPager2) bindings[2],
                (TabLayout) bindings[3], (TabLayout) bindings[4], (CommonEmbeddedWebView) bindings[5],
                (QUANEFENTextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Flag 1 keeps a rebind pending until executeBindings runs.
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
}
