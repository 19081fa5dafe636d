/*
 * Holds the widget layout preview's name label and the frame that takes the preview, and inflates
 * that layout through the static inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of fragment_widget_layout_preview: the layout name and the frame the preview goes in. */
public abstract class SortOrderTable extends ViewDataBinding {
    public final TextView txtLayoutName;
    public final FrameLayout previewContainer;

    protected SortOrderTable(DataBindingComponent bindingComponent, View root, TextView txtLayoutName,
                             FrameLayout previewContainer) {
        super(bindingComponent, root, 0);
        this.txtLayoutName = txtLayoutName;
        this.previewContainer = previewContainer;
    }

    /**
     * The return type is FragmentWidgetLayoutPreviewBinding, not this class, because
     * inflateInternal is generic and takes its type from the declared return; a null binding
     * component means the default one is used.
     */
    public static FragmentWidgetLayoutPreviewBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_widget_layout_preview, root, attachToRoot, null);
    }
}
