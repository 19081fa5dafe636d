/*
 * Abstract binding of common_item_icon. It exposes the badge icon, the two stain icons, the two
 * overlay images, the main image, the label and the count text as final fields, and keeps the
 * listing as an ObservableField for the subclass to bind. The concrete subclass implements
 * setListing and decides which views react to the listing. inflate creates the layout and returns
 * the binding the library builds for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.CommonStainIcon;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import market.MarketListingConstants;

/** Binding of common_item_icon: the item icon views and the observed listing. */
public abstract class ItemComparator extends ViewDataBinding {
    public final QUANEFENAppIcon iconBadge;
    public final CommonStainIcon stainIcon1;
    public final CommonStainIcon stainIcon2;
    public final ImageView imgOverlay1;
    public final ImageView imgOverlay2;
    public final ImageView imgIcon;
    public final QUANEFENTextView txtLabel;
    public final TextView txtCount;

    /**
     * Protected so the subclass setter can store it; being an ObservableField, it can occupy the
     * single local-field slot the constructor reserves.
     */
    protected ObservableField<MarketListingConstants.ListingEntry> listing;

    protected ItemComparator(DataBindingComponent bindingComponent, View root, QUANEFENAppIcon iconBadge,
                             CommonStainIcon stainIcon1, CommonStainIcon stainIcon2, ImageView imgOverlay1,
                             ImageView imgOverlay2, ImageView imgIcon, QUANEFENTextView txtLabel, TextView txtCount) {
        // 1 local-field slot, enough for the one observed listing.
        super(bindingComponent, root, 1);
        this.iconBadge = iconBadge;
        this.stainIcon1 = stainIcon1;
        this.stainIcon2 = stainIcon2;
        this.imgOverlay1 = imgOverlay1;
        this.imgOverlay2 = imgOverlay2;
        this.imgIcon = imgIcon;
        this.txtLabel = txtLabel;
        this.txtCount = txtCount;
    }

    public abstract void setListing(ObservableField<MarketListingConstants.ListingEntry> listing);

    public static ItemComparator inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; the generic return is cast to
        // this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.common_item_icon, root, attachToRoot, null);
    }
}
