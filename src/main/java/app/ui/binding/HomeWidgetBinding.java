package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public final class HomeWidgetBinding extends HomeLayoutSpacerBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;

    public long dirtyFlags = -1;

    public HomeWidgetBinding(DataBindingComponent bindingComponent, View root) {
        // There are four view slots. 0 is the root FrameLayout, 1 the text view, 2 the included
        // home_button_delete binding and 3 view_widget.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    // Receives the views mapped once from the layout, so they can be passed to the super constructor.
    private HomeWidgetBinding(DataBindingComponent bindingComponent, View root, Object[] mapBindings) {
        super(bindingComponent, root,
                (HomeButtonDeleteBinding) mapBindings[2], (QUANEFENTextView) mapBindings[1]);

        FrameLayout view_widget = (FrameLayout) mapBindings[3];
        if (homeButtonDelete != null) {
            setContainedBinding(homeButtonDelete);
        }

        ((FrameLayout) mapBindings[0]).setTag(null);
        spacerText.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included delete button binding also counts as dirty.
        if (homeButtonDelete.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full rebind. It falls inside both masks 0xe and 0xc, so executeBindings() recomputes
            // both visibilities.
            this.dirtyFlags = 0x8L;
        }
        homeButtonDelete.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        switch (localFieldId) {
            case 0:
                HomeButtonDeleteBinding changed = (HomeButtonDeleteBinding) obj;
                if (i == 0) {
                    synchronized (this) {
                        // Only a change with i == 0 from local field 0, the included binding, sets
                        // bit 0x1 and reports it handled.
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void setShowDetail(Boolean value) {
        this.mShowDetail = value;
        synchronized (this) {
            // Bit 0x4 is inside both masks 0xe and 0xc, because edit mode (showDetail) drives the delete button
            // and the text.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public final void setIsSelectionItem(Boolean value) {
        this.mIsSelectionItem = value;
        synchronized (this) {
            // Bit 0x2 is only in mask 0xe, so a selection-item change recomputes only the text
            // visibility.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setter that runs during the rest
            // of this method sets fresh flags rather than being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean isSelectionItem = this.mIsSelectionItem;
        Boolean showDetail = this.mShowDetail;
        boolean widgetVisibleValue = false;
        boolean widgetEditModeValue = false;
        int deleteButtonVisibility = View.VISIBLE;
        // Bits 0x10 to 0x200 are set only on this local copy and are never read outside executeBindings().
        if ((dirtyFlags & 0xeL) != 0) {
            widgetVisibleValue = ViewDataBinding.safeUnbox(isSelectionItem);
            if (widgetVisibleValue) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            widgetEditModeValue = ViewDataBinding.safeUnbox(showDetail);
            if (widgetEditModeValue) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            // The delete button is VISIBLE (0) only in edit mode and GONE (8) otherwise.
            deleteButtonVisibility = widgetEditModeValue ? 0 : 8;
        }
        // Edit mode (showDetail) is also needed when this is not a selection item
        if ((dirtyFlags & 0x40L) != 0) {
            widgetEditModeValue = ViewDataBinding.safeUnbox(showDetail);
            if ((dirtyFlags & 0xcL) != 0) {
                if (widgetEditModeValue) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // Example: selection item false with showDetail true gives text 0. Both false gives text 8.
        int textVisibility = View.VISIBLE;
        if ((dirtyFlags & 0xeL) != 0) {
            // The text is shown for a selection item or in edit mode
            boolean showText = widgetVisibleValue ? true : widgetEditModeValue;
            if (showText) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            textVisibility = showText ? 0 : 8;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.homeButtonDelete.getRoot().setVisibility(deleteButtonVisibility);
        }

        if ((dirtyFlags & 0xeL) != 0) {
            this.spacerText.setVisibility(textVisibility);
        }
        executeBindingsOn(homeButtonDelete);
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0,
                new String[]{"home_button_delete"},
                new int[]{2},
                new int[]{R.layout.home_button_delete});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.view_widget, 3);
    }
}
