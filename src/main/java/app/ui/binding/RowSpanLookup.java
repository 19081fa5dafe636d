/*
 * Holds the banner row's image and placeholder views and the topics variable, which subclasses set
 * through setTopics.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.dto.response.LodestoneTopics;

/** Binding of row_lodestone_banner: the banner image, its error placeholder and the topic it links to. */
public abstract class RowSpanLookup extends ViewDataBinding {
    public final AspectRatioImageView bannerView;
    public final TextView placeholderView;

    /**
     * Stays null until a subclass's setTopics assigns it.
     */
    protected LodestoneTopics topics;

    protected RowSpanLookup(DataBindingComponent bindingComponent, View root, AspectRatioImageView bannerView,
                            TextView placeholderView) {
        // Zero observable fields, so nothing in this class triggers a rebind on its own.
        super(bindingComponent, root, 0);
        this.bannerView = bannerView;
        this.placeholderView = placeholderView;
    }

    public abstract void setTopics(LodestoneTopics topics);
}
