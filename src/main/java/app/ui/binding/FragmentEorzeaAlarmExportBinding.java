/*
 * Gives typed access to the alarm export sheet's views: the content layout, close button, alarm
 * count, scroll view, text container, alarm text and the Lodestone button. They are found by ID
 * during mapping, and nothing is bound to them, so the owning code fills the count and the text
 * and handles the buttons. invalidateAll and executeBindings only set and clear a single pending
 * flag. getTextView returns the alarm text view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of fragment_eorzea_alarm_export: the alarm count, the alarm text and the sheet's buttons (no variables). */
public final class FragmentEorzeaAlarmExportBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final QUANEFENAppIcon btnClose;
    public final QUANEFENTextView alarmCount;
    public final ScrollView scrollView;
    public final LinearLayout textContainer;
    public final QUANEFENTextView alarmText;
    public final QUANEFENTextView btnLodestone;
    /**
     * Maps each layout ID to the array slot the private constructor casts from; a slot number here
     * must match the cast index there.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.btn_close, 2);
        sViewsWithIds.put(R.id.alarm_count, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.text_container, 5);
        sViewsWithIds.put(R.id.alarm_text, 6);
        sViewsWithIds.put(R.id.btn_lodestone, 7);
    }

    public long mDirtyFlags = -1L;

    public FragmentEorzeaAlarmExportBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 and the seven ID views at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FragmentEorzeaAlarmExportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast relies on the view with that ID in the layout having this type; a mismatch
        // would throw ClassCastException here.
        this.contentLayout = (LinearLayout) bindings[1];
        this.btnClose = (QUANEFENAppIcon) bindings[2];
        this.alarmCount = (QUANEFENTextView) bindings[3];
        this.scrollView = (ScrollView) bindings[4];
        this.textContainer = (LinearLayout) bindings[5];
        this.alarmText = (QUANEFENTextView) bindings[6];
        this.btnLodestone = (QUANEFENTextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 so that hasPendingBindings reports true until the first
        // executeBindings.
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
     * Inflates fragment_eorzea_alarm_export using root's layout params; the view is added to root
     * only when attachToRoot is true.
     */
    public static FragmentEorzeaAlarmExportBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_eorzea_alarm_export, root, attachToRoot, null);
    }

    /** The alarm command text. */
    public QUANEFENTextView getTextView() {
        // The same view as the public alarmText field.
        return alarmText;
    }
}
