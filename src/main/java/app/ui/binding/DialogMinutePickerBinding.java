/*
 * Holds the views of the minute picker dialog. The constructor maps nine slots from the inflated
 * layout and passes the title, edit text, number picker, the show-input and show-picker icons and
 * the cancel and OK buttons to the base class. It then tags the root with this binding and
 * schedules a first rebind. No value flows from a model into these views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Minute picker dialog binding with no variables. Views are handed to the base class, and executeBindings() only
 * clears the flag.
 */
public final class DialogMinutePickerBinding extends DialogMinutePickerBase {

    /**
     * Every view here is found by its layout id, in slots 1 to 8. Slot 0 is the root
     * ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.txt_title, 1);
        viewsWithIds.put(R.id.view_time, 2);
        viewsWithIds.put(R.id.editText, 3);
        viewsWithIds.put(R.id.numberPicker, 4);
        viewsWithIds.put(R.id.btn_show_input, 5);
        viewsWithIds.put(R.id.btn_show_picker, 6);
        viewsWithIds.put(R.id.btn_cancel, 7);
        viewsWithIds.put(R.id.btn_ok, 8);
        sViewsWithIds = viewsWithIds;
    }

    public long mDirtyFlags;

    public DialogMinutePickerBinding(
            DataBindingComponent bindingComponent,
            View root) {
        // 9 slots: the root plus the eight ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private DialogMinutePickerBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] objs) {
        // The base class takes cancel, OK, the show-input icon, the show-picker icon, the edit
        // text, the number picker and the title, in that order, which is not the slot order.
        super(bindingComponent, root, (Button) objs[7], (Button) objs[8], (QUANEFENAppIcon) objs[5], (QUANEFENAppIcon) objs[6], (EditText) objs[3], (NumberPicker) objs[4], (TextView) objs[1]);
        // Every bit stays set until invalidateAll() below overwrites them.
        this.mDirtyFlags = -1L;

        LinearLayout timeContainer = (LinearLayout) objs[2];

        ((ConstraintLayout) objs[0]).setTag(null);

        // Lets the binding be fetched from the root view before invalidateAll() requests the first rebind.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Single flag bit. invalidateAll() sets it, hasPendingBindings() reports it, executeBindings() clears it.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this always returns false and no field change causes a
        // rebind.
        return false;
    }
}
