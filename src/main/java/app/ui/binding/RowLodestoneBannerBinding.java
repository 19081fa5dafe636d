/*
 * Binds a LodestoneTopics object to a banner row. setTopics() stores the object and sets dirty bit
 * 1, while invalidateAll() sets bit 2. On either bit, executeBindings() reads the link from the
 * topics object and passes it to setClickAction() on the banner image. The error text view is
 * found by id only and gets no bound value.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import animation.ViewBindingsKt;

import com.quanefen.sight.common.ui.app.AspectRatioFrameLayout;
import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.dto.response.LodestoneTopics;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public final class RowLodestoneBannerBinding extends RowSpanLookup {

    /**
     * Only txt_error is found by id, at slot 2. The banner image at slot 1 is a bound view that
     * mapBindings() finds by its binding tag.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.txt_error, 2);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * Starts with every bit set. The invalidateAll() call in the constructor replaces this with
     * bit 2.
     */
    public long mDirtyFlags = -1L;

    public RowLodestoneBannerBinding(DataBindingComponent bindingComponent,
                                     View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private RowLodestoneBannerBinding(DataBindingComponent bindingComponent,
                                      View root,
                                      Object[] bindings) {
        super(bindingComponent, root
                , (AspectRatioImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.bannerView.setTag(null);
        ((AspectRatioFrameLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 asks for a full rebind even when no variable changed. setTopics sets bit 1,
            // and executeBindings() acts on either bit.
            this.mDirtyFlags = 2L;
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
        long flags;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so the link matches whichever topics object is present during this pass.
        LodestoneTopics topics = this.topics;
        String link = null;

        long needBinds = flags & 3L;
        if (needBinds != 0L) {
            // A null topics object gives a null link, which is still passed to setClickAction().
            link = (topics != null) ? topics.getLink() : null;
        }
        if ((flags & 3L) != 0L) {
            ViewBindingsKt.setClickAction(this.bannerView, link);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered here, so changes inside the topics object show up only when
        // setTopics() is called again.
        return false;
    }

    @Override
    public final void setTopics(LodestoneTopics varValue) {
        this.topics = varValue;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies property listeners under id 16, then schedules the rebind that bit 1 asks for.
        notifyPropertyChanged(16);
        this.requestRebind();
    }
}
