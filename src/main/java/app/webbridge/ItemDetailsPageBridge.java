/*
 * JavaScript callback that takes a web page's load result and switches the arrival news screen
 * between the page and an HTTP error warning. It reads the current activity from the application
 * tracker rather than from the constructor's parent, and does nothing unless that activity is an
 * ArrivalNewsActivity.
 */
package app.webbridge;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.ui.handlers.ArrivalNewsActivity;
import unnamed.BillingRestrictionListener;

import com.quanefen.sight.SightApplication;

public final class ItemDetailsPageBridge extends JsCallback {
    public ItemDetailsPageBridge(ArrivalNewsActivity parent) {
        super(parent);
    }

    @Override
    @JavascriptInterface
    public void evaluate(final String s) {
        // Exceptions are swallowed, so the page's script never sees a failure.
        try {
            final Activity current = SightApplication.instance.activityTracker.current;
            if (current == null) {
                return;
            }
            if (!(current instanceof ArrivalNewsActivity)) {
                return;
            }
            final ArrivalNewsActivity arrNewsActivity = (ArrivalNewsActivity)current;
            // "true" reports an HTTP error: the page is hidden and a warning is shown instead
            final boolean booleanValue = Boolean.valueOf(s);
            // Content is shown in both outcomes before the page or the warning is chosen.
            arrNewsActivity.showContent();
            if (!booleanValue) {
                final View webView = arrNewsActivity.webView;
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                arrNewsActivity.hideWarning();
                return;
            }
            final View webView2 = arrNewsActivity.webView;
            if (webView2 != null) {
                webView2.setVisibility(View.GONE);
            }
            arrNewsActivity.showWarningWithDetails("Webview_HttpError_LDST", null, new BillingRestrictionListener(arrNewsActivity, 27));
        }
        catch (Exception ex) {}
    }
}
