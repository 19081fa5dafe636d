/*
 * Builds the widget configuration binding on top of SatisfactionWidgetConfigureBinding. A static
 * table gives 28 view ids the slots 1 to 28, and mapBindings collects them with the root in slot
 * 0. The private constructor casts each slot and passes it to the parent constructor in slot
 * order. With no variables, binding state is one dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_widget_configure (no variables). */
public final class ActivityWidgetConfigureBinding extends SatisfactionWidgetConfigureBinding {
    /**
     * Filled once by the static block when the class loads, before mapBindings reads it in any
     * constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.header_layout, 2);
        sViewsWithIds.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.title_view, 4);
        sViewsWithIds.put(R.id.description_view, 5);
        sViewsWithIds.put(R.id.setup_panel, 6);
        sViewsWithIds.put(R.id.setup_button, 7);
        sViewsWithIds.put(R.id.error_panel, 8);
        sViewsWithIds.put(R.id.spinner_panel, 9);
        sViewsWithIds.put(R.id.spinner, 10);
        sViewsWithIds.put(R.id.choose_button, 11);
        sViewsWithIds.put(R.id.content_layout, 12);
        sViewsWithIds.put(R.id.view_pager, 13);
        sViewsWithIds.put(R.id.tab_layout, 14);
        // Example: size_spinner takes slot 15 and is passed as a Spinner, like spinner at slot 10.
        // Because the two share a type, swapping their numbers compiles and hands each field the
        // other's view.
        sViewsWithIds.put(R.id.size_spinner, 15);
        sViewsWithIds.put(R.id.warning_view, 16);
        sViewsWithIds.put(R.id.content_view, 17);
        sViewsWithIds.put(R.id.scrip_name, 18);
        sViewsWithIds.put(R.id.change_button, 19);
        sViewsWithIds.put(R.id.empty_icon, 20);
        sViewsWithIds.put(R.id.highlight_check, 21);
        sViewsWithIds.put(R.id.name_button, 22);
        sViewsWithIds.put(R.id.name_text, 23);
        sViewsWithIds.put(R.id.compact_check, 24);
        sViewsWithIds.put(R.id.save_button, 25);
        sViewsWithIds.put(R.id.settings_button, 26);
        sViewsWithIds.put(R.id.action_button, 27);
        sViewsWithIds.put(R.id.secondary_button, 28);
    }

    public long mDirtyFlags = -1L;

    public ActivityWidgetConfigureBinding(DataBindingComponent bindingComponent, View root) {
        // 29 slots hold the root plus the 28 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    private ActivityWidgetConfigureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes these by position, so the cast list must stay in slot
        // order. A view whose class differs from its cast throws ClassCastException during
        // construction.
        super(bindingComponent, root, (LinearLayout) bindings[1], (LinearLayout) bindings[2],
                (QUANEFENTextView) bindings[3], (QUANEFENTextView) bindings[4], (QUANEFENTextView) bindings[5],
                (LinearLayout) bindings[6], (Button) bindings[7], (LinearLayout) bindings[8],
                (LinearLayout) bindings[9], (Spinner) bindings[10], (Button) bindings[11],
                (LinearLayout) bindings[12], (ViewPager2) bindings[13], (TabLayout) bindings[14],
                (Spinner) bindings[15], (QUANEFENTextView) bindings[16], (LinearLayout) bindings[17],
                (QUANEFENTextView) bindings[18], (QUANEFENTextView) bindings[19],
                (QUANEFENAppIcon) bindings[20], (CheckBox) bindings[21], (LinearLayout) bindings[22],
                (QUANEFENTextView) bindings[23], (CheckBox) bindings[24], (Button) bindings[25],
                (Button) bindings[26], (Button) bindings[27], (Button) bindings[28]);
        ((View) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from its root.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Leaves the binding dirty with a rebind requested, so hasPendingBindings is true until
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
        // No observable fields exist, so changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; there are no expressions to evaluate.
            mDirtyFlags = 0L;
        }
    }
}
