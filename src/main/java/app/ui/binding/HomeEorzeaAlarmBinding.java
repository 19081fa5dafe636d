/*
 * Drives a home alarm tile. Each setter stores the alarm count, badge count, edit mode or
 * highlight state, sets one bit in mDirtyFlags and requests a rebind. executeBindings takes and
 * clears those bits under the lock and updates only the views whose inputs changed. The two counts
 * are ObservableFields registered as local fields 0 and 1, so a later set on them comes back
 * through onFieldChange and marks the same bits. The included delete-button binding is
 * invalidated, checked for pending work and executed together with this one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import databinding.ScheduleListView;

/**
 * Shows the observed alarm count and badge count (the badge only above 0); the delete button shows
 * in edit mode and the root is selected while highlighted.
 */
public final class HomeEorzeaAlarmBinding extends ScheduleListView {
    /**
     * Declares that the view in slot 0, the root, includes home_button_delete, whose binding lands
     * in slot 3; 4 is the slot count.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"home_button_delete"}, new int[]{3}, new int[]{R.layout.home_button_delete});
    }

    private final FrameLayout mboundView0;
    private final QUANEFENTextView mboundView1;
    private final QUANEFENTextView mboundView2;
    // Bits 1 and 2: alarm and badge count fields changed, 4: editMode, 8: highlighted, 16: full rebind
    public long mDirtyFlags = -1L;

    public HomeEorzeaAlarmBinding(DataBindingComponent bindingComponent, View root) {
        // Slots 0 to 2 are the root and the two text views, and slot 3 is the include; there are
        // no id-only views, so the last argument is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private HomeEorzeaAlarmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (HomeButtonDeleteBinding) bindings[3]);
        // Links the included binding to this one as its container.
        setContainedBinding(homeButtonDelete);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (QUANEFENTextView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (QUANEFENTextView) bindings[2];
        mboundView2.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-rebind bit, and every mask in executeBindings includes it, so all
            // four view blocks run.
            mDirtyFlags = 16L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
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
        // Work is pending if either this binding or the included one still has flags set.
        return homeButtonDelete.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (field id 0) on local field 0 (the alarm) or 1 (the badge
        // count) are handled; anything else returns false and causes no rebind.
        if (fieldId != 0 || (localFieldId != 0 && localFieldId != 1)) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 1L : 2L;
        }
        return true;
    }

    @Override
    public void setAlarm(ObservableField<Integer> alarm) {
        // updateRegistration moves the listener from the previous field to this one, so later sets
        // on the old field no longer mark this binding.
        updateRegistration(0, alarm);
        this.mAlarm = alarm;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setBadgeCount(ObservableField<Integer> badgeCount) {
        updateRegistration(1, badgeCount);
        this.mBadgeCount = badgeCount;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public void setEditMode(Boolean editMode) {
        // A plain Boolean that is not observed, so only this setter marks bit 4.
        this.mEditMode = editMode;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        requestRebind();
    }

    @Override
    public void setHighlighted(Boolean highlighted) {
        this.mHighlighted = highlighted;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setter that runs during the
            // pass sets fresh bits for the next pass, and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 25 = 16 | 8 | 1: the text depends on the alarm, on the highlight, or on a full rebind.
        if ((dirtyFlags & 25L) != 0L) {
            // A null field or a null value leaves alarm null, which clears the text when the tile
            // is not highlighted.
            Integer alarm = mAlarm != null ? mAlarm.get() : null;
            // the add-tile sheet's (highlighted) entry has no count: it shows the tile's name
            mboundView1.setText(ViewDataBinding.safeUnbox(mHighlighted)
                    ? mboundView1.getContext().getString(R.string.HOME_MENU_ALARM)
                    : alarm != null ? String.valueOf(alarm) : null);
        }
        // 18 = 16 | 2. For example, a badge of 3 shows "3" and is visible, while 0, a negative
        // value or null clears the text and sets the view to GONE.
        if ((dirtyFlags & 18L) != 0L) {
            Integer badge = mBadgeCount != null ? mBadgeCount.get() : null;
            boolean showBadge = badge != null && badge > 0;
            mboundView2.setText(showBadge ? String.valueOf(badge) : null);
            mboundView2.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
        // 20 = 16 | 4. safeUnbox turns a null editMode into false, so the delete button stays
        // hidden until edit mode is set to true.
        if ((dirtyFlags & 20L) != 0L) {
            homeButtonDelete.getRoot().setVisibility(ViewDataBinding.safeUnbox(mEditMode) ? View.VISIBLE : View.GONE);
        }
        // 24 = 16 | 8. A null highlight unboxes to false and leaves the root unselected.
        if ((dirtyFlags & 24L) != 0L) {
            mboundView0.setSelected(ViewDataBinding.safeUnbox(mHighlighted));
        }
        // Runs the included binding's pending work after this binding's own views are set.
        executeBindingsOn(homeButtonDelete);
    }
}
