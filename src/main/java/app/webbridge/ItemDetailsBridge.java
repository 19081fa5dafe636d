/*
 * JavaScript callback that takes the item details page's load result and switches the details
 * screen between the web page and an HTTP error warning. It acts on whatever activity the
 * application tracker reports as current, and only when that is an ItemDetailsActivity, so a
 * result that arrives after the user has left the screen is dropped.
 */
package app.webbridge;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.view.ItemDetailsActivity;

public final class ItemDetailsBridge extends JsCallback {
    public ItemDetailsBridge(Activity parent) {
        super(parent);
    }

    @Override
    @JavascriptInterface
    public void evaluate(final String s) {
        // Any exception is swallowed, so a failure here never reaches the page's script.
        try {
            final Activity current = SightApplication.instance.activityTracker.current;
            if (current == null) {
                return;
            }
            if (!(current instanceof ItemDetailsActivity)) {
                return;
            }
            final ItemDetailsActivity itemDetailsActivity = (ItemDetailsActivity)current;
            // "true" reports an HTTP error: the page is hidden and a warning is shown instead
            final boolean booleanValue = Boolean.valueOf(s);
            itemDetailsActivity.hideLoading();
            if (!booleanValue) {
                final View webView = itemDetailsActivity.detailsWebView;
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                itemDetailsActivity.hideWarning();
                return;
            }
            final View webView2 = itemDetailsActivity.detailsWebView;
            if (webView2 != null) {
                webView2.setVisibility(View.GONE);
            }
            itemDetailsActivity.showWarningWithDetails("Webview_HttpError_LDST", null, new WebViewErrorAction(itemDetailsActivity, 22));
        }
        catch (Exception ex) {}
    }

    protected ItemDetailsBridge() {
        super(null);
    }
}
