/*
 * Holds references to the news screen's views for code elsewhere to drive. With zero local fields
 * and no variables, the binding observes nothing, so all content comes from code that uses these
 * fields. getTopicsPager is a second name for pager, and inflate builds the layout and returns its
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of fragment_lodestone_news: the banner pager with its tabs, the news tabs and web view, and the Lodestone button (no variables). */
public abstract class LodestoneNewsBinding extends ViewDataBinding {
    public final LinearLayout contentContainer;
    public final ViewPager2 pager;
    public final TabLayout tabLayout;
    public final TabLayout lodestoneTabs;
    public final CommonEmbeddedWebView webView;
    public final QUANEFENTextView btnLodestone;

    protected LodestoneNewsBinding(DataBindingComponent bindingComponent, View root,
            LinearLayout contentContainer, ViewPager2 pager, TabLayout tabLayout, TabLayout lodestoneTabs,
            CommonEmbeddedWebView webView, QUANEFENTextView btnLodestone) {
        // 0 local fields, because the layout has no observable variables to register.
        super(bindingComponent, root, 0);
        this.contentContainer = contentContainer;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.lodestoneTabs = lodestoneTabs;
        this.webView = webView;
        this.btnLodestone = btnLodestone;
    }

    /** The topics pager. */
    public ViewPager2 getTopicsPager() {
        // Returns the same instance as the pager field, so both names reach one view.
        return pager;
    }

    public static LodestoneNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; the generic return is cast to
        // this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_lodestone_news, root, attachToRoot, null);
    }
}
