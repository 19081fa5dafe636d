package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public final class SortListBinding extends ViewBindingBase {

    public static final SparseIntArray viewIds = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIds.put(R.id.appbar, 2);
        viewIds.put(R.id.toolbar, 3);
        viewIds.put(R.id.icon_sort, 4);
        viewIds.put(R.id.recycler_background_list, 5);
    }

    public SortListBinding(DataBindingComponent bindingComponent, View root) {
        // There are six view slots. viewIds places the id-tagged views in slots 2 to 5, and slots
        // 0 and 1 are cast below as the CoordinatorLayout and the CollapsingToolbarLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIds));
    }

    // Receives the views mapped once from the layout, so they can be passed to the super constructor.
    private SortListBinding(DataBindingComponent bindingComponent, View root, Object[] mapBindings) {
        super(bindingComponent, root, (QUANEFENAppIcon) mapBindings[4], (RecyclerView) mapBindings[5],
                (Toolbar) mapBindings[3]);
        AppBarLayout tag_appbar = (AppBarLayout) mapBindings[2];

        ((CoordinatorLayout) mapBindings[0]).setTag(null);
        ((CollapsingToolbarLayout) mapBindings[1]).setTag(null);

        // The root carries this binding under the data binding tag before invalidateAll() marks it dirty.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is ever set, and onFieldChange() always returns false. hasPendingBindings() therefore stays true
            // from here until executeBindings() clears the flags.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
