/*
 * Configures a WebView for the app. The constructor appends a skin-mode-suffixed app tag to the
 * existing user agent, turns on wide-viewport overview fitting, makes the background transparent
 * and installs a WebAuthClient built around this view. The two static helpers take the view as a
 * parameter instead of using this. One watches URLs for the configured OAuth auth or login
 * addresses and sends the user to the login screen. The other launches another installed app, or
 * falls back to that app's Play Store page.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.util.AppResources;
import com.quanefen.sight.common.util.StringUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.quanefen.sight.view.LoginActivity;

import java.util.Properties;

import app.model.ApiError;
import app.common.data.SightRepository;
import app.menu.WebAuthClient;
import app.webbridge.JsCallback;

public class SightWebView extends WebView {
    public JsCallback webAppSettings;
    public String whiteListPattern;
    public boolean pageLoaded = false;
    public final Context context;

    public SightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // append sight info to user agent
        String userAgent = getSettings().getUserAgentString();
        // The space keeps the app tag a separate token after the existing agent string.
        StringBuilder stringBuilder = new StringBuilder(userAgent).append(" ");
        stringBuilder.append(StringUtil.appendSkinModeSuffix("XIV-Companion for Android"));
        getSettings().setUserAgentString(stringBuilder.toString());
        // screen fitting
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        // Colour 0 is fully transparent in ARGB, so whatever lies behind the view shows through
        // until the page paints.
        setBackgroundColor(0);
        // use our own webViewClient
        setWebViewClient(new WebAuthClient(this));
    }

    public void setSightUserAgent(String postfix) {
        getSettings();
        // Starts from the platform default agent, not the current one, so this replaces the tag
        // added in the constructor instead of stacking a second suffix.
        String defaultAgent = WebSettings.getDefaultUserAgent(context);
        getSettings().setUserAgentString(defaultAgent + " " + postfix);
    }

    public void setWhiteListPattern(String pattern) {
        whiteListPattern = pattern;
    }

    public static void handleLoginRedirect(SightWebView view, WebView webView, String url) {
        Properties props = AppResources.properties;
        // A URL containing either configured address falls through to the redirect; any other URL
        // returns with the page untouched.
        boolean authMatch = url.contains(AppResources.getProperty("oauth.auth.url"));
        if (!authMatch) {
            boolean loginMatch = url.contains(AppResources.getProperty("oauth.login.url"));
            if (!loginMatch) {
                return;
            }
        }
        // blank the page before handing over to the login screen
        webView.loadData("", "", null);
        // Login is requested only when this lookup returns non-null, and the cast assumes the
        // tracked activity is a LoginActivity.
        ApiError appErrorOfflineRetry = SightRepository.INSTANCE.findWorldByName("APP_ERROR_OFFLINE_RETRY");
        if (appErrorOfflineRetry != null) {
            ((LoginActivity) SightApplication.instance.activityTracker.activity).requestLogin();
        }
    }

    public static void openAppOrStore(SightWebView view, Context context, String uri) {
        SightApplication application = SightApplication.instance;
        Context context2 = application.getApplicationContext();
        PackageManager packageManager = context2.getPackageManager();
        try {
            context.startActivity(packageManager.getLaunchIntentForPackage(uri));
        }
        catch (Exception e) {
            // Reached when launching the package throws; the package name is appended to the store
            // details URL.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=".concat(uri)));
            // When no activity can handle the store link, a toast is shown instead of starting it.
            boolean isIntentEmpty = packageManager.queryIntentActivities(intent, 0).isEmpty();
            if (isIntentEmpty) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null);
            }
            else {
                context.startActivity(intent);
            }
        }
    }
}
