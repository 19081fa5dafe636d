/*
 * Drives a SightWebView through sign-in and bridge pages. Allow-listed links load inside the view,
 * while authenticator keywords and all other links go to outside apps. This client clears the
 * view's pageLoaded flag when a page starts and sets it on a main-frame error, and onPageFinished
 * passes the flag to the active bridge. While the current activity is LoginActivity, errors go to
 * handleLoginRedirect. In that activity, the loading container and web view are hidden on the auth
 * page and shown again on the login page.
 */
package app.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.SightWebView;
import com.quanefen.sight.common.util.AppResources;
import com.quanefen.sight.common.util.ToastUtil;
import com.quanefen.sight.view.LoginActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import app.ui.LinkHelper;
import app.webbridge.ItemDetailsBridge;
import app.webbridge.ItemDetailsPageBridge;
import app.webbridge.NewsBridge;

public final class WebAuthClient extends WebViewClient {

    public final SightWebView webView;

    public WebAuthClient(SightWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load rather than continuing it.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (LinkHelper.matchesUrlPattern(url, webView.whiteListPattern)) {
            // Allow-listed URLs load in this same view, and returning true stops the WebView from
            // also handling the original navigation.
            view.loadUrl(url);
            return true;
        }

        Context context = view.getContext();

        boolean urlWasOverriden = false;
        // The keywords are checked in this order, so a URL containing several of them opens only
        // the first matching package.
        if (url.contains("sqextoken")) {
            SightWebView.openAppOrStore(webView, context, "com.square_enix_software_token");
            urlWasOverriden = true;
        } else if (url.contains("googleauthenticator")) {
            SightWebView.openAppOrStore(webView, context, "com.google.android.apps.authenticator2");
            urlWasOverriden = true;
        } else if (url.contains("microsoft-authenticator")) {
            SightWebView.openAppOrStore(webView, context, "com.azure.authenticator");
            urlWasOverriden = true;
        }

        if (urlWasOverriden) {
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On API 30 and above, links whose text does not begin with http carry flags that limit
        // them to a default app that is not a browser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            }
        }

        try {
            Intent chooserIntent = Intent.createChooser(intent, null);
            ComponentName componentName = chooserIntent.resolveActivity(view.getContext().getPackageManager());
            // When nothing can resolve the intent, only http-style links report the failure with a
            // toast; other schemes fail silently.
            if (componentName != null) {
                view.getContext().startActivity(chooserIntent);
            } else {
                boolean httpOrHttpsFlag = url.startsWith("http") || url.startsWith("https");
                if (httpOrHttpsFlag) {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", Toast.LENGTH_LONG, null);
                }
            }
        }
        catch (ActivityNotFoundException e) {
            // No activity can handle the intent, do nothing
        }
        // Every path returns true, so the WebView never loads a URL on its own here; allow-listed
        // URLs are loaded by the explicit call above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, @NonNull WebResourceRequest request, WebResourceError error) {
        // Failures of subresources are ignored; only a failure of the main document counts as a
        // failed page.
        if (!request.isForMainFrame()) return;
        String url = request.getUrl().toString();
        webView.pageLoaded = true;

        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (activity instanceof LoginActivity) {
            SightWebView.handleLoginRedirect(webView, view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older callback carries no request, so it acts on every error it receives and uses
        // failingUrl for the redirect.
        webView.pageLoaded = true;

        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (activity instanceof LoginActivity) {
            SightWebView.handleLoginRedirect(webView, view, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (!request.isForMainFrame()) return;
        webView.pageLoaded = true;

        Activity activity = SightApplication.instance.activityTracker.currentActivity;
        if (activity instanceof LoginActivity) {
            SightWebView.handleLoginRedirect(webView, view, request.getUrl().toString());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The flag is reset on every page start, so the value read in onPageFinished reflects only
        // errors this client reported during the current load.
        webView.pageLoaded = false;

        // While the auth page loads, the loading container and the activity's web view are hidden;
        // both are shown again when the login URL finishes.
        if (url.contains(AppResources.getProperty("oauth.auth.url"))) {
            Activity activity = SightApplication.instance.activityTracker.currentActivity;
            if (activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) activity;
                FrameLayout loadingLayout = loginActivity.findViewById(R.id.view_container);
                loadingLayout.setVisibility(View.GONE);
                View webView = loginActivity.webView;
                if (webView == null) {
                    return;
                }
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // With no bridge set, a finished page triggers nothing, not even the login-page reveal
        // below.
        if (webView.webAppSettings == null) {
            return;
        }

        if (url.contains(AppResources.getProperty("oauth.login.url"))) {
            // When login is finished, show the loading background
            Activity activity = SightApplication.instance.activityTracker.currentActivity;
            if (activity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) activity;
                FrameLayout loadingLayout = loginActivity.findViewById(R.id.view_container);
                loadingLayout.setVisibility(View.VISIBLE);
                View webView = loginActivity.webView;
                if (webView == null) {
                    return;
                }
                webView.setVisibility(View.VISIBLE);
            }
        } else if (url.contains(AppResources.getProperty("api.auth.url"))) {
            // The API auth page's body text is read by running a script that passes
            // document.body.innerText to the evaluate method of the jsInterface object.
            view.loadUrl("javascript:window.jsInterface.evaluate(document.body.innerText);");
        } else {
            // Each of the three bridge types receives "true" or "false" from pageLoaded; any other
            // bridge type receives nothing.
            if (webView.webAppSettings instanceof ItemDetailsBridge) {
                webView.webAppSettings.evaluate(String.valueOf(webView.pageLoaded));
            } else if (webView.webAppSettings instanceof NewsBridge) {
                webView.webAppSettings.evaluate(String.valueOf(webView.pageLoaded));
            } else if (webView.webAppSettings instanceof ItemDetailsPageBridge) {
                webView.webAppSettings.evaluate(String.valueOf(webView.pageLoaded));
            }
        }
    }
}
