package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewTreeLifecycleOwner
import app.common.data.SightRepository
import app.ui.binding.WebViewBindingBase

/**
 * A web view with its own loading icon and error banner (layout common_embedded_web_view). The
 * load state, set by [EmbeddedWebViewClient], chooses which of the three shows.
 */
class CommonEmbeddedWebView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class LoadState { LOADING, LOADED, ERROR }

    /**
     * What to show: the page, the URL pattern whose links stay inside, the banner key shown when
     * the load fails, and the user agent postfix.
     */
    data class WebViewData(
        val url: String?,
        val baseUrl: String?,
        val errorBannerKey: String?,
        val userAgent: String?,
    )

    class LoadStateData : MutableLiveData<LoadState>(LoadState.LOADING) {
        fun currentValue(): LoadState? = value
    }

    val loadState = LoadStateData()

    private val binding: WebViewBindingBase =
        WebViewBindingBase.inflate(LayoutInflater.from(context), this, true)

    private var webViewData = WebViewData(null, null, null, null)

    init {
        binding.setLoadState(loadState)
        binding.webView.webViewClient = EmbeddedWebViewClient(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The binding observes the load state only while an owner is set.
        binding.lifecycleOwner = ViewTreeLifecycleOwner.get(this)
    }

    fun getWebViewData(): WebViewData = webViewData

    fun setWebViewData(data: WebViewData) {
        webViewData = data
        data.userAgent?.let { binding.webView.setSightUserAgent(it) }
        binding.webView.setWhiteListPattern(data.baseUrl)
        // The banner's button reloads the page being shown.
        binding.warning.showWarning(data.errorBannerKey?.let { SightRepository.findBanner(it) }, null) {
            setUrl(binding.webView.url ?: webViewData.url)
        }
        setUrl(data.url)
    }

    /** Loads the page, showing the loading icon until the client reports the result. */
    fun setUrl(url: String?) {
        if (url == null) return
        updateLoadState(LoadState.LOADING)
        binding.webView.loadUrl(url)
    }

    fun updateLoadState(state: LoadState) {
        loadState.value = state
    }
}
