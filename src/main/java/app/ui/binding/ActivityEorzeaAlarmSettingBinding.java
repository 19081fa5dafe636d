/*
 * Builds the concrete alarm setting binding. A static table gives each of the layout's 25 view ids
 * a slot, and mapBindings collects the views from the root into a 26-slot array. The constructor
 * casts each slot and passes it to ActivityAlarmSettingBinding in slot order. Since the layout has
 * no variables, binding state is a single dirty flag, set by invalidateAll and cleared by
 * executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.ExpandableGridView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_eorzea_alarm_setting (no variables). */
public final class ActivityEorzeaAlarmSettingBinding extends ActivityAlarmSettingBinding {
    /**
     * Filled by the static block at class load, before any constructor reads it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.warning_layout, 2);
        sViewsWithIds.put(R.id.warning_text, 3);
        sViewsWithIds.put(R.id.active_switch, 4);
        sViewsWithIds.put(R.id.time_button, 5);
        sViewsWithIds.put(R.id.time_text, 6);
        sViewsWithIds.put(R.id.am_pm_text, 7);
        sViewsWithIds.put(R.id.base_time_buttons, 8);
        sViewsWithIds.put(R.id.et_button, 9);
        sViewsWithIds.put(R.id.lt_button, 10);
        sViewsWithIds.put(R.id.st_button, 11);
        sViewsWithIds.put(R.id.minutes_before_button, 12);
        sViewsWithIds.put(R.id.minutes_before_spinner, 13);
        sViewsWithIds.put(R.id.repeat_switch, 14);
        sViewsWithIds.put(R.id.repeat_text, 15);
        // Example: the view with id name_edit lands in slot 16, is cast to EditText and becomes
        // the nameEdit argument. A renumbered slot must move its cast in the constructor too.
        sViewsWithIds.put(R.id.name_edit, 16);
        sViewsWithIds.put(R.id.sound_button, 17);
        sViewsWithIds.put(R.id.sound_text, 18);
        sViewsWithIds.put(R.id.category_button, 19);
        sViewsWithIds.put(R.id.category_icon, 20);
        sViewsWithIds.put(R.id.category_text, 21);
        sViewsWithIds.put(R.id.category_list, 22);
        sViewsWithIds.put(R.id.save_button, 23);
        sViewsWithIds.put(R.id.delete_button, 24);
        sViewsWithIds.put(R.id.debug_text, 25);
    }

    public long mDirtyFlags = -1L;

    public ActivityEorzeaAlarmSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 26 covers the 25 mapped ids plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }

    private ActivityEorzeaAlarmSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose real class differs from its cast throws ClassCastException here, during
        // construction.
        super(bindingComponent, root, (LinearLayout) bindings[1], (LinearLayout) bindings[2],
                (QUANEFENTextView) bindings[3], (SwitchCompat) bindings[4], (LinearLayout) bindings[5],
                (QUANEFENTextView) bindings[6], (QUANEFENTextView) bindings[7], (LinearLayout) bindings[8],
                (QUANEFENTextView) bindings[9], (QUANEFENTextView) bindings[10],
                (QUANEFENTextView) bindings[11], (LinearLayout) bindings[12], (Spinner) bindings[13],
                (SwitchCompat) bindings[14], (QUANEFENTextView) bindings[15], (EditText) bindings[16],
                (LinearLayout) bindings[17], (QUANEFENTextView) bindings[18], (LinearLayout) bindings[19],
                (ImageView) bindings[20], (QUANEFENTextView) bindings[21], (ExpandableGridView) bindings[22],
                (QUANEFENTextView) bindings[23], (QUANEFENTextView) bindings[24], (TextView) bindings[25]);
        ((View) bindings[0]).setTag(null);
        // Registers this binding on the root, so DataBindingUtil.getBinding can return it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Starts dirty, so a rebind is requested right after construction.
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
            // True from construction until executeBindings has run, and again after any later
            // invalidateAll.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable variables exist, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
