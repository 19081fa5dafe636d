/*
 * Shows a URL in a full-screen dialog with a WebView, after first checking the address with a HEAD
 * request on a background task. showUrl resets the per-load state, shows the loading view and
 * starts the check, whose result either loads the page or shows the warning. While the page loads,
 * the WebViewClient records failures in loadFailed, and onPageFinished uses that flag to choose
 * between the page and the warning. Links that don't match the current pattern go to an external
 * app chooser instead of loading in place.
 */
package app.ui.handlers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.message.CoroutineTask
import kotlinx.coroutines.cancel
import app.common.data.SightRepository
import app.menu.ClickDispatcher
import app.ui.LinkHelper
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.StringUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import unnamed.IndexedClickListener

class WebViewDialog(context: Context, title: String) {

    companion object {
        /**
         * Wraps the intent in a chooser and starts it from the WebView's context. When no activity
         * resolves it, a toast is shown instead, and a null WebView does nothing.
         */
        fun openInExternalBrowser(webView: WebView?, intent: Intent) {
            if (webView == null) {
                return
            }
            val resolveContactIntent = Intent.createChooser(intent, null)
            val activities = resolveContactIntent.resolveActivity(webView.context.packageManager)
            if (activities == null) {
                ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                return
            }
            webView.context.startActivity(resolveContactIntent)
        }
    }

    val dialog: Dialog = Dialog(context, android.R.style.Theme_Material_NoActionBar)
    val webView: WebView
    /**
     * Nullable because the layout may not contain the view; every use goes through ?., so a
     * missing view is skipped.
     */
    val warningView: Warning?
    val loadingView: RelativeLayout?
    var loadFailed = false

    /**
     * Holds only the latest check; showUrl releases the previous one before replacing it.
     */
    var connectionCheckTask: CoroutineTask<Int>? = null
    /**
     * showUrl sets this so that the first history update of each load clears the back list, which
     * leaves earlier pages unreachable by back navigation.
     */
    var clearHistoryPending = true
    /**
     * Empty until showUrl sets it; LinkHelper matches each navigated URL against it.
     */
    var whiteListPattern = ""

    init {
        val window = dialog.window
        if (window != null) {
            // Android requires window features to be requested before setContentView, which is
            // called below.
            window.requestFeature(Window.FEATURE_NO_TITLE)

            val lp = window.attributes
            lp.windowAnimations = R.style.App_Animation_SlideFromBottom
        }

        dialog.setContentView(R.layout.common_webview)
        val txtTitle: TextView = dialog.findViewById(R.id.txt_title)
        txtTitle.text = title
        val btnClose: QUANEFENAppIcon = dialog.findViewById(R.id.btn_close)
        btnClose.setOnClickListener(IndexedClickListener(this, 12))

        webView = dialog.findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        val defaultUserAgent = webView.settings.userAgentString
        // Keeps the default agent and appends the same suffixed string that the HEAD check sends.
        webView.settings.userAgentString = "${defaultUserAgent} ${StringUtil.appendSkinModeSuffix("XIV-Companion for Android")}"
        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)

                if (!clearHistoryPending) {
                    return
                }
                clearHistoryPending = false
                webView.clearHistory()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // Also called after a failed load, so the flag set by the error callbacks decides
                // which view stays visible.
                webView.visibility = if (loadFailed) View.GONE else View.VISIBLE
                warningView?.visibility = if (loadFailed) View.VISIBLE else View.GONE
                loadingView?.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFailed = true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Subresource failures are ignored; a null request still counts as a page failure.
                if (request?.isForMainFrame == false) return
                loadFailed = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame == false) return
                // Hides the page at once, before onPageFinished makes the same choice again from
                // loadFailed.
                webView.visibility = View.GONE
                loadFailed = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                val isMatch = LinkHelper.matchesUrlPattern(url, whiteListPattern)
                // Returning true stops the WebView from loading a non-matching URL itself.
                if (!isMatch) {
                    openInExternalBrowser(view, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }

                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val isMatch = LinkHelper.matchesUrlPattern(url, whiteListPattern)
                if (!isMatch) {
                    openInExternalBrowser(view, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }

                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        warningView = dialog.findViewById(R.id.warning)
        loadingView = dialog.findViewById(R.id.view_loading)
    }

    fun showUrl(url: String, whiteListPattern: String) {
        this.whiteListPattern = whiteListPattern
        // Resets the per-load state before any callback can report for this URL.
        clearHistoryPending = true
        loadFailed = false

        webView.visibility = View.GONE
        warningView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        val banner = SightRepository.findBanner("Webview_HttpError_Common")
        // The warning is prepared now with this URL and pattern, and it is only made visible if
        // the check or the page load fails.
        warningView?.showWarning(banner, null, ActionClickListener(0, this, url, whiteListPattern))

        val btnExternal: QUANEFENAppIcon = dialog.findViewById(R.id.btn_external)
        btnExternal.setOnClickListener(ClickDispatcher(4, url, this))

        releaseConnectionCheckTask()

        // A HEAD request decides whether the page is loaded or the warning is shown.
        connectionCheckTask = CoroutineTask(object : CoroutineTask.TaskHost<Int> {

            override fun onStart() {
            }

            override fun fetchResult(): Int {
                return try {
                    // A static setting that affects every HttpURLConnection in the process, not
                    // only this one.
                    HttpURLConnection.setFollowRedirects(true)
                    val url = URL(url)
                    val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
                    conn.setRequestProperty(
                        "User-Agent", StringUtil.appendSkinModeSuffix("XIV-Companion for Android")
                    )
                    conn.requestMethod = "HEAD"
                    // Reading responseCode sends the request; redirects are followed, so the final
                    // status is returned.
                    val responseCode = conn.responseCode
                    responseCode
                } catch (e: SSLHandshakeException) {
                    HttpURLConnection.HTTP_OK
                } catch (e: Exception) {
                    // Any other failure, including a connection that can't be cast to HTTPS,
                    // yields 0, which onComplete treats as not OK.
                    0
                }
            }

            override fun onComplete(result: Int) {
                // Only status 200 loads the page; for example, a 404 or a 0 shows the warning and
                // hides the loading view.
                if (result != HttpURLConnection.HTTP_OK) {
                    webView.visibility = View.GONE
                    warningView?.visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                    return
                }

                webView.loadUrl(url)
            }
        })
        connectionCheckTask!!.execute()

        // The dialog appears while the check is still running, with the loading view showing.
        dialog.show()
    }

    fun releaseConnectionCheckTask() {
        // A finished check needs no cancelling.
        if (connectionCheckTask?.job?.isCompleted == true) {
            return
        }
        val task = connectionCheckTask ?: return
        // Both the scope and the job are cancelled; each is nullable, so a missing one is skipped.
        task.scope?.coroutineContext?.cancel(null)
        task.job?.cancel(null)
    }

    // The screens release the helper under this name when they close.
    fun release() = releaseConnectionCheckTask()
}
