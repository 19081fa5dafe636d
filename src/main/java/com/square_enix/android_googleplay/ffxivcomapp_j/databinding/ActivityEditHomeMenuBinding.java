/*
 * Holds the views of the home-menu editing screen and the page data bound to them. inflate builds
 * the binding from R.layout.activity_edit_home_menu through ViewDataBinding, and the constructor
 * only stores the views it is given. Binding new page data to the views is left to a subclass's
 * setPageData.
 */
package com.square_enix.android_googleplay.ffxivcomapp_j.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.quanefen.sight.view.EditHomeMenuActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_edit_home_menu: the page buttons, page counts, pager and new-feature badge. */
public abstract class ActivityEditHomeMenuBinding extends ViewDataBinding {
    public final ImageView newFeatureBadge;
    // Page buttons, by what they do: firstButton next page, prevButton add page,
    // nextButton delete page, lastButton previous page
    public final QUANEFENAppIcon firstButton;
    public final QUANEFENAppIcon prevButton;
    public final QUANEFENAppIcon nextButton;
    public final QUANEFENAppIcon lastButton;
    public final AspectRatioImageView imgBackgroundBlur;
    public final QUANEFENTextView newFeatureText;
    public final RoundedCornersLinearLayout newFeatureContainer;
    public final ViewPager2 viewPager;

    /**
     * Stays null until setPageData assigns it, so getPageData returns null before then.
     */
    protected EditHomeMenuActivity.ViewData mPageData;

    protected ActivityEditHomeMenuBinding(DataBindingComponent bindingComponent, View root, ImageView newFeatureBadge,
                                          QUANEFENAppIcon firstButton, QUANEFENAppIcon prevButton,
                                          QUANEFENAppIcon nextButton, QUANEFENAppIcon lastButton,
                                          AspectRatioImageView imgBackgroundBlur, QUANEFENTextView newFeatureText,
                                          RoundedCornersLinearLayout newFeatureContainer, ViewPager2 viewPager) {
        // The count of observable local fields passed here is 0, so this binding tracks no fields
        // for changes.
        super(bindingComponent, root, 0);
        this.newFeatureBadge = newFeatureBadge;
        this.firstButton = firstButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.lastButton = lastButton;
        this.imgBackgroundBlur = imgBackgroundBlur;
        this.newFeatureText = newFeatureText;
        this.newFeatureContainer = newFeatureContainer;
        this.viewPager = viewPager;
    }

    public abstract void setPageData(EditHomeMenuActivity.ViewData pageData);

    public EditHomeMenuActivity.ViewData getPageData() {
        return mPageData;
    }

    /**
     * The root is inflated with no parent and is not attached, so the caller must place it, for
     * example with setContentView.
     */
    public static ActivityEditHomeMenuBinding inflate(LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_home_menu, null, false, null);
    }
}
