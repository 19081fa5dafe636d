/*
 * Gives typed access to the character web view screen's header, close and browser buttons and the
 * embedded web view, found by their IDs in the inflated layout. No variables are bound:
 * invalidateAll sets a single dirty flag and asks for a rebind, and executeBindings only clears
 * it. Any behaviour on these views must be set up by the code that owns the binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of fragment_character_web_view: the close and browser buttons over the embedded web view (no variables). */
public final class FragmentCharacterWebViewBinding extends ViewDataBinding {
    public final LinearLayout header;
    public final QUANEFENAppIcon btnClose;
    public final QUANEFENAppIcon btnBrowser;
    public final CommonEmbeddedWebView webView;
    /**
     * Slot numbers the mapBindings pass uses to place each view found by ID in the array that the
     * private constructor reads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.btn_close, 2);
        sViewsWithIds.put(R.id.btn_browser, 3);
        sViewsWithIds.put(R.id.web_view, 4);
    }

    public long mDirtyFlags = -1L;

    public FragmentCharacterWebViewBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 for the root and 1 to 4 for the views found by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentCharacterWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.header = (LinearLayout) bindings[1];
        this.btnClose = (QUANEFENAppIcon) bindings[2];
        this.btnBrowser = (QUANEFENAppIcon) bindings[3];
        this.webView = (CommonEmbeddedWebView) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Lets the binding be found again from the root view through the library's dataBinding
        // tag.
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

    /**
     * Inflates fragment_character_web_view using root's layout params; when attachToRoot is false
     * the caller adds the view to a parent itself.
     */
    public static FragmentCharacterWebViewBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_character_web_view, root, attachToRoot, null);
    }
}
