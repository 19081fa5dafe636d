package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_widget_configure (no variables). */
public final class ActivityWidgetConfigureBinding extends SatisfactionWidgetConfigureBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.description_view, 3);
        sViewsWithIds.put(R.id.setup_panel, 4);
        sViewsWithIds.put(R.id.setup_button, 5);
        sViewsWithIds.put(R.id.error_panel, 6);
        sViewsWithIds.put(R.id.spinner_panel, 7);
        sViewsWithIds.put(R.id.spinner, 8);
        sViewsWithIds.put(R.id.choose_button, 9);
        sViewsWithIds.put(R.id.highlight_check, 10);
        sViewsWithIds.put(R.id.name_button, 11);
        sViewsWithIds.put(R.id.name_text, 12);
        sViewsWithIds.put(R.id.compact_check, 13);
        sViewsWithIds.put(R.id.settings_button, 14);
        sViewsWithIds.put(R.id.action_button, 15);
        sViewsWithIds.put(R.id.secondary_button, 16);
    }

    public long mDirtyFlags = -1L;

    public ActivityWidgetConfigureBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private ActivityWidgetConfigureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[1], (QUANEFENTextView) bindings[2], (QUANEFENTextView) bindings[3], (LinearLayout) bindings[4], (Button) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[7], (Spinner) bindings[8], (Button) bindings[9], (CheckBox) bindings[10], (LinearLayout) bindings[11], (QUANEFENTextView) bindings[12], (CheckBox) bindings[13], (Button) bindings[14], (Button) bindings[15], (Button) bindings[16]);
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
