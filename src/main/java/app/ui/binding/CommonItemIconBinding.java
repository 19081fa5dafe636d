/*
 * Binds an item icon row to an observable listing entry. The constructor maps 15 views from the
 * layout, hands nine of them to the base class and schedules a first rebind. setListing() or a
 * change in the observed field sets dirty bit 1, and invalidateAll() sets bit 2. executeBindings()
 * runs on either bit: it reads the entry once and pushes its image URL, stain data, count text,
 * visibility choices and icon alpha to the views. Every read and write of mDirtyFlags happens
 * under the binding's own lock, and executeBindings() takes and clears the flags before it touches
 * any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import animation.ViewBindingsKt;
import market.MarketListingConstants;

import com.quanefen.sight.common.ui.app.CommonStainIcon;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public final class CommonItemIconBinding extends ItemComparator {

    /**
     * Maps the ids of views that carry no binding expression to slots 9 to 14 in the array built
     * by mapBindings(). The root sits at 0 and the bound views at 1 to 8.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guide_icon_frame, 9);
        viewsWithIds.put(R.id.img_frame, 10);
        viewsWithIds.put(R.id.guideline_slot1_top, 11);
        viewsWithIds.put(R.id.guideline_slot2_top, 12);
        viewsWithIds.put(R.id.guideline_stack_top, 13);
        viewsWithIds.put(R.id.guideline_end, 14);
        sViewsWithIds = viewsWithIds;
    }

    public long mDirtyFlags;

    public CommonItemIconBinding(
            DataBindingComponent bindingComponent,
            View root) {
        // 15 is the slot count, one for each index from 0 to 14 that the private constructor
        // reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private CommonItemIconBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] objs) {
        super(bindingComponent, root, (QUANEFENAppIcon) objs[4], (CommonStainIcon) objs[7], (CommonStainIcon) objs[8], (ImageView) objs[2], (ImageView) objs[3], (ImageView) objs[1], (QUANEFENTextView) objs[6], (TextView) objs[5]);
        // Every bit stays set until the invalidateAll() call below replaces them with bit 2.
        this.mDirtyFlags = -1L;

        FrameLayout frame = (FrameLayout) objs[9];
        Guideline guideline = (Guideline) objs[14];
        Guideline guideline2 = (Guideline) objs[11];
        Guideline guideline3 = (Guideline) objs[12];
        Guideline guideline4 = (Guideline) objs[13];
        ImageView imgFrame = (ImageView) objs[10];

        this.iconBadge.setTag(null);
        this.stainIcon1.setTag(null);
        this.stainIcon2.setTag(null);
        this.imgOverlay1.setTag(null);
        this.imgOverlay2.setTag(null);
        this.imgIcon.setTag(null);
        ((ConstraintLayout) objs[0]).setTag(null);
        this.txtLabel.setTag(null);
        this.txtCount.setTag(null);

        // Stores this binding on the root view so it can be looked up from there, before
        // invalidateAll() requests the first rebind.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
            // Taking and clearing the flags under the lock means a change that arrives while the
            // views are being set marks the binding dirty again, so that change is not lost.
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        float alpha = 0.0F;
        MarketListingConstants.ListingEntry entry = null;
        String srcUrl = null;
        String countText = null;
        int visBadge = 0;
        int visFirst = 0;
        int visSecond = 0;
        int visLabel = 0;
        int visCount = 0;
        boolean isHq = false;
        boolean showCount = false;
        boolean stackable = false;
        boolean showBadge = false;
        CommonStainIcon.StainData stainOne = null;
        CommonStainIcon.StainData stainTwo = null;

        // Read once into a local, so the whole pass uses the same field even if setListing() swaps
        // it in the meantime.
        androidx.databinding.ObservableField<MarketListingConstants.ListingEntry> refListing = this.listing;
        long needFlags = flags & 3L;
        if (needFlags != 0L) {
            if (refListing != null) {
                entry = (MarketListingConstants.ListingEntry) refListing.get();
            }
            // With no field, or a field holding null, every flag stays false and the text and URL
            // stay null. The row then shows the count text and hides the label, both overlays and
            // the badge, at full opacity.
            if (entry != null) {
                srcUrl = entry.imageUrl;
                isHq = entry.isHq;
                showCount = entry.showCount;
                stackable = entry.stackable;
                countText = entry.countText;
                stainOne = entry.stainOne;
                stainTwo = entry.stainTwo;
                showBadge = entry.showBadge;
            }

            // Marks the branch each flag took; only the low two bits are checked afterwards.
            flags |= isHq ? (512L | 2048L) : (256L | 1024L);
            flags |= showCount ? 128L : 64L;
            flags |= stackable ? (8L | 8192L) : (4L | 4096L);
            flags |= showBadge ? 32L : 16L;

            // 0 and 8 are View.VISIBLE and View.GONE. The label and the count are mutually
            // exclusive: when isHq is true the label shows and the count is gone, and when it is
            // false the reverse holds.
            visLabel = isHq ? 0 : 8;
            visCount = isHq ? 8 : 0;
            visFirst = showCount ? 0 : 8;
            // A stackable entry dims the icon to 0.2 and shows the second overlay. Otherwise the
            // icon is opaque and that overlay is gone.
            alpha = stackable ? 0.2F : 1.0F;
            visSecond = stackable ? 0 : 8;
            visBadge = showBadge ? 0 : 8;
        }

        // Views are touched only when a listing change or a full invalidation made the binding
        // dirty.
        if ((flags & 3L) != 0L) {
            this.iconBadge.setVisibility(visBadge);
            this.stainIcon1.setStainData(stainOne);
            this.stainIcon2.setStainData(stainTwo);
            this.imgOverlay1.setVisibility(visFirst);
            this.imgOverlay2.setVisibility(visSecond);
            ViewBindingsKt.loadImage(this.imgIcon, srcUrl);
            this.txtLabel.setVisibility(visLabel);
            TextViewBindingAdapter.setText(this.txtCount, countText);
            this.txtCount.setVisibility(visCount);

            // View.setAlpha exists from API level 11, so builds below that keep whatever alpha the
            // icon already had.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.imgIcon.setAlpha(alpha);
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the listing field registered by setListing(). A change under any other field
        // id returns false, so no rebind follows.
        if (localFieldId == 0) {
            androidx.databinding.ObservableField ref = (androidx.databinding.ObservableField) object;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setListing(androidx.databinding.ObservableField<MarketListingConstants.ListingEntry> ref) {
        // Moves the change listener from the previous field to ref, so later changes to the new
        // field reach onFieldChange() as slot 0.
        this.updateRegistration(0, ref);
        this.listing = ref;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies this binding's property listeners under id 17, then schedules the rebind that
        // bit 1 asks for.
        this.notifyPropertyChanged(17);
        this.requestRebind();
    }
}
