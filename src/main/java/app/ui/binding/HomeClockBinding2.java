/*
 * Binds the clock data and time zone observable fields and two Boolean flags to the home clock
 * tile, and drives the included delete badge binding. setClock and setParam register their field
 * under local ids 0 and 1 and set dirty bits 1 and 2. A later set on either field reaches
 * onFieldChange and sets the same bit. executeBindings takes and clears the flags, then updates
 * only the view groups whose own bit or the full-rebind bit 16 is set, and finally runs the badge
 * binding's pending work.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.alarm.EorzeaClockData;
import app.ui.EorzeaTimeZone;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.util.ResourceHelper;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Shows the observed clock's time and AM/PM text and the time zone's icon; the delete button shows
 * in edit mode (showDetail).
 */
public final class HomeClockBinding2 extends HomeClockBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Declares that the root, slot 0, includes home_button_delete, whose binding is placed in
        // slot 4; the 5 slots are the root, the three bound views and that include.
        sIncludes.setIncludes(0, new String[]{"home_button_delete"}, new int[]{4}, new int[]{R.layout.home_button_delete});
    }

    private final QUANEFENTextView mboundView1;
    private final QUANEFENTextView mboundView2;
    private final QUANEFENAppIcon mboundView3;
    // Bits 1 and 2: clock and param fields changed, 4: showDetail, 8: isSelectionItem, 16: full rebind
    public long mDirtyFlags = -1L;

    public HomeClockBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, null));
    }

    private HomeClockBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (HomeButtonDeleteBinding) bindings[4]);
        // Makes the included binding forward its rebind requests to this binding, which then
        // executes it at the end of its own pass.
        setContainedBinding(homeButtonDelete);
        ((FrameLayout) bindings[0]).setTag(null);
        mboundView1 = (QUANEFENTextView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (QUANEFENTextView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (QUANEFENAppIcon) bindings[3];
        mboundView3.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone selects every block in executeBindings, since the masks 25, 18 and 20
            // all contain it.
            mDirtyFlags = 16L;
        }
        // The badge is invalidated too, so a full rebind also redraws it.
        homeButtonDelete.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Work is pending if either this binding or the included badge binding has any.
        return homeButtonDelete.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications, with field id 0, which ObservableField sends on set,
        // count, and only for locals 0 and 1; anything else returns false and requests no rebind.
        if (fieldId != 0 || (localFieldId != 0 && localFieldId != 1)) {
            return false;
        }
        synchronized (this) {
            // Local 0, the clock, maps to bit 1 and local 1, the time zone, to bit 2; returning
            // true makes the framework request a rebind.
            mDirtyFlags |= localFieldId == 0 ? 1L : 2L;
        }
        return true;
    }

    @Override
    public void setClock(ObservableField<EorzeaClockData> clock) {
        // Moves the change listener from the previous clock field, if any, to this one under local
        // id 0; a null field only removes it.
        updateRegistration(0, clock);
        this.mClock = clock;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setParam(ObservableField<EorzeaTimeZone> param) {
        // The same for the time zone field, under local id 1.
        updateRegistration(1, param);
        this.mParam = param;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public void setShowDetail(Boolean showDetail) {
        this.mShowDetail = showDetail;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        requestRebind();
    }

    @Override
    public void setIsSelectionItem(Boolean isSelectionItem) {
        this.mIsSelectionItem = isSelectionItem;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 25 is 1 + 8 + 16, because the time text depends on the clock and the selection-item
        // flag. For example, after only setShowDetail the flags are 4, and 4 & 25 = 0 skips this
        // block.
        if ((dirtyFlags & 25L) != 0L) {
            EorzeaClockData clock = mClock != null ? mClock.get() : null;
            // the add-tile sheet's entry has no clock: it shows the tile's name
            mboundView1.setText(ViewDataBinding.safeUnbox(mIsSelectionItem)
                    ? mboundView1.getContext().getString(R.string.HOME_MENU_CLOCK)
                    : clock != null ? clock.getTimeString() : null);
            // AM/PM comes from the clock even for a selection item, so it is null there when no
            // clock is set.
            mboundView2.setText(clock != null ? clock.getAmpmString() : null);
        }
        // 18 is 2 + 16: only a time zone change or a full rebind updates the icon.
        if ((dirtyFlags & 18L) != 0L) {
            EorzeaTimeZone zone = mParam != null ? mParam.get() : null;
            // The icon text is resolved from the name ICON_ followed by the zone's option name; a
            // null field or null zone leaves the icon empty.
            mboundView3.setText(zone != null
                    ? ResourceHelper.resolveText(mboundView3.getContext(), "ICON_" + zone.getOptionName(), null)
                    : null);
        }
        // 20 is 4 + 16. A null showDetail unboxes to false, so the badge stays GONE unless the
        // flag is set to true.
        if ((dirtyFlags & 20L) != 0L) {
            homeButtonDelete.getRoot().setVisibility(ViewDataBinding.safeUnbox(mShowDetail) ? View.VISIBLE : View.GONE);
        }
        // Runs the included badge binding's pending bindings as part of this pass, after its
        // visibility has been set.
        executeBindingsOn(homeButtonDelete);
    }
}
