/*
 * Tracks the load state of a CommonEmbeddedWebView and decides where clicked links open. Error
 * callbacks set ERROR. The three statuses 403, 502 and 503 on the main page set LOADED.
 * onPageFinished sets LOADED only when the state is not already ERROR, so an error must be
 * reported before the page finishes if it is to stick. Links under the view's baseUrl, or matching
 * the LinkHelper pattern, reload inside the WebView, and all others go to an external app through
 * an ACTION_VIEW intent.
 */
package com.quanefen.sight.common.ui.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.quanefen.sight.common.util.ToastUtil

import app.ui.LinkHelper


class EmbeddedWebViewClient constructor(private val webView: CommonEmbeddedWebView) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // HTTPエラーもしくは通信エラー時は何もしない
        val currentState = webView.loadState.currentValue()
        // Without this check, a failed load would be overwritten to LOADED when the error page
        // finishes.
        if (currentState == CommonEmbeddedWebView.LoadState.ERROR) return

        webView.updateLoadState(CommonEmbeddedWebView.LoadState.LOADED)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        webView.updateLoadState(CommonEmbeddedWebView.LoadState.ERROR)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
        super.onReceivedHttpError(view, request, response)
        // Failures of subresources such as images or scripts are ignored, so they never change the
        // state of the whole view.
        if (!request.isForMainFrame) return

        val statusCode = response.statusCode
        // Pages with these statuses are still shown, so they count as loaded; any other status of
        // the main page marks the view as an error.
        if (statusCode == 403 || statusCode == 502 || statusCode == 503) {
            webView.updateLoadState(CommonEmbeddedWebView.LoadState.LOADED)
        } else {
            // 予期せぬコードはエラーとする
            webView.updateLoadState(CommonEmbeddedWebView.LoadState.ERROR)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        if (url == null) return false
        if (webView.getWebViewData().baseUrl?.let { url.startsWith(it) } == true) {
            // Returning true after loadUrl keeps the navigation inside this client rather than
            // letting the WebView's default handling take it.
            view.loadUrl(url)
            return true
        }
        if (LinkHelper.matchesUrlPattern(url, webView.getWebViewData().baseUrl)) {
            view.loadUrl(url)
            return true
        } else {
            // The flags let the link open in a separate task, because the context may not be an
            // Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The REQUIRE_DEFAULT and REQUIRE_NON_BROWSER flags exist only from API 30.
            if (Build.VERSION.SDK_INT >= 30) {
                if (!url.startsWith("http", false) && !url.startsWith("https", false)) {
                    // http(s) 以外はブラウザ以外の既定アプリでのみ開く
                    intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
                }
            }
            // True tells the WebView the URL was handled, so it does not load it itself.
            return try {
                view.context.startActivity(intent)
                true
            } catch (ex: ActivityNotFoundException) {
                // When no app can take it, http(s) returns false so the WebView loads it. Other
                // schemes are consumed with a toast so the WebView never tries them.
                // URL形式チェックを行う
                when {
                    url.startsWith("http", false) -> {
                        false
                    }
                    url.startsWith("https", false) -> {
                        false
                    }
                    else -> {
                        // 未定義のURL形式に対しトーストのみ表示する
                        ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                        true
                    }
                }
            }
        }
    }
}
