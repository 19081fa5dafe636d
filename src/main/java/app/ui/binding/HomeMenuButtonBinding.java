package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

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

    protected HomeMenuButtonBinding(DataBindingComponent bindingComponent, View root, QUANEFENTextView title) {
        super(bindingComponent, root, 1);
        this.title = title;
    }

    public abstract void setLayoutParam(HomeMenuButtonLayoutParam layoutParam);

    public abstract void setOptionParam(MenuButtonOptionParam optionParam);

    public abstract void setMainColor(Integer mainColor);

    public abstract void setSubColor(Integer subColor);

    public abstract void setHasNewFeature(Boolean hasNewFeature);

    public abstract void setIsDivider(Boolean isDivider);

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
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_menu_button, root, attachToRoot, null);
    }
}
