/*
 * Abstract binding of home_menu_button. It holds the title view and protected state for the layout
 * and option params, two colours, the new-feature and divider flags, and the menu category and
 * sub-category. Subclasses implement the abstract setters. The plain methods are aliases that
 * forward to those setters or read the same fields, so both naming schemes share one state.
 * inflate returns the binding for the home_menu_button layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import app.ui.HomeSubCategory;
import app.ui.MenuCategory;
import param.HomeMenuButtonLayoutParam;
import param.MenuButtonOptionParam;

/** Binding of home_menu_button: a home menu button's title, badge count, new-feature mark and divider. */
public abstract class HomeMenuButtonBinding extends ViewDataBinding {
    public final QUANEFENTextView title;

    protected HomeMenuButtonLayoutParam mLayoutParam;
    protected MenuButtonOptionParam mOptionParam;
    protected Integer mMainColor;
    protected Integer mSubColor;
    protected Boolean mHasNewFeature;
    protected Boolean mIsDivider;
    protected MenuCategory mCategory;
    protected HomeSubCategory mSubCategory;

    protected HomeMenuButtonBinding(DataBindingComponent bindingComponent, View root, QUANEFENTextView title) {
        // Reserves 1 local-field slot; HomeMenuButtonBinding2 uses it to observe the option
        // param's badge count.
        super(bindingComponent, root, 1);
        this.title = title;
    }

    public abstract void setLayoutParam(HomeMenuButtonLayoutParam layoutParam);

    public abstract void setOptionParam(MenuButtonOptionParam optionParam);

    public abstract void setMainColor(Integer mainColor);

    public abstract void setSubColor(Integer subColor);

    public abstract void setHasNewFeature(Boolean hasNewFeature);

    public abstract void setIsDivider(Boolean isDivider);

    public abstract void setCategory(MenuCategory category);

    public abstract void setSubCategory(HomeSubCategory subCategory);

    public MenuCategory getCategory() {
        return mCategory;
    }

    public HomeSubCategory getSubCategory() {
        return mSubCategory;
    }

    // The home grid's button names the layout param "data", the title "label" and the colours
    // by their role.
    public void setData(HomeMenuButtonLayoutParam data) {
        // Goes through the abstract setter, so the call does whatever the subclass setter does; in
        // HomeMenuButtonBinding2 that is only storing the value.
        setLayoutParam(data);
    }

    public HomeMenuButtonLayoutParam getData() {
        return mLayoutParam;
    }

    public void setTitleColor(Integer titleColor) {
        // In HomeMenuButtonBinding2 this sets dirty bit 4, and the next pass recolours the title.
        setMainColor(titleColor);
    }

    public Integer getTitleColor() {
        return mMainColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        // In HomeMenuButtonBinding2 this sets dirty bit 8, and the next pass paints the card's
        // background.
        setSubColor(backgroundColor);
    }

    public Integer getBackgroundColor() {
        return mSubColor;
    }

    /**
     * Returns the same view as the public title field.
     */
    public QUANEFENTextView getLabel() {
        return title;
    }

    public HomeMenuButtonLayoutParam getLayoutParam() {
        return mLayoutParam;
    }

    public MenuButtonOptionParam getOptionParam() {
        return mOptionParam;
    }

    public Boolean getIsDivider() {
        return mIsDivider;
    }

    public static HomeMenuButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; the generic return is cast to
        // this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_menu_button, root, attachToRoot, null);
    }
}
