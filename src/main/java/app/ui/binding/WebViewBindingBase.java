/*
 * Holds the embedded web view layout's loading icon, warning and web view, plus the load state
 * LiveData that the subclass observes. The static inflate builds the binding from
 * common_embedded_web_view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView;
import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.ui.app.Warning;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of common_embedded_web_view: loading icon, warning and web view, shown by the observed load state. */
public abstract class WebViewBindingBase extends ViewDataBinding {
    public final LoadingIcon loadingIcon;
    public final Warning warning;
    public final SightWebView webView;

    /**
     * Null until setLoadState runs; it is held as MutableLiveData rather than a plain value so the
     * binding can watch it.
     */
    protected MutableLiveData<CommonEmbeddedWebView.LoadState> loadState;

    protected WebViewBindingBase(DataBindingComponent bindingComponent, View root, LoadingIcon loadingIcon,
                                 Warning warning, SightWebView webView) {
        // One local field slot is reserved, the one the subclass uses to observe loadState.
        super(bindingComponent, root, 1);
        this.loadingIcon = loadingIcon;
        this.warning = warning;
        this.webView = webView;
    }

    public abstract void setLoadState(MutableLiveData<CommonEmbeddedWebView.LoadState> loadState);

    public static WebViewBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the cast to this type happens at the return; a null
        // binding component uses the default one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.common_embedded_web_view, root, attachToRoot, null);
    }
}
