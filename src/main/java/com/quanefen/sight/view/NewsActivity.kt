/*
 * Shows a news page in a web view and, when told the page loaded, stores a per-language "viewed
 * at" time in the encrypted local database. onCreate sets up the web view, registers a NewsBridge
 * as both its settings object and its JavaScript interface, and then loads a language-specific
 * URL. recordViewedNews switches between the web view and an error warning. On success it writes
 * one row per language in a transaction. finish and onDestroy both tear the web view down and null
 * the field, so the second call gets null.
 */
package com.quanefen.sight.view

import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.webbridge.NewsBridge
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.chat.message.AppDatabase
import app.ui.LinkHelper
import unnamed.NgLimitClickListener
import unnamed.BillingRestrictionListener
import net.sqlcipher.database.SQLiteDatabase

class NewsActivity : BaseDrawerActivity() {

    /**
     * Stays null if onCreate returned early because the activity was already finishing.
     */
    var webView: SightWebView? = null

    /**
     * Closes the screen first, then applies the hold / slide-to-bottom exit animation pair.
     */
    override fun onReady() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun finish() {
        // WebViewを画面から外して破棄する
        // onCreate returns early when the activity is already finishing, so the web view can still
        // be null here; then there is nothing to tear down. super.finish() runs after the teardown.
        destroyWebView(webView)
        webView = null
        super.finish()
    }

    /**
     * Runs after finish in the normal path, so webView is usually already null here.
     */
    override fun onDestroy() {
        destroyWebView(webView)
        webView = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have finished the activity; skipping setup leaves webView
        // null.
        if (isFinishing) {
            return
        }

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        setContentView(R.layout.activity_news)

        // Webview設定
        webView = findViewById(R.id.web_view)
        webView?.setWhiteListPattern("news")
        // JavaScript and the bridge are set before loadNewsUrl, so the first page load already
        // sees them.
        webView?.settings?.javaScriptEnabled = true

        // ブラウザ用JSインターフェース設定
        webView?.let { view ->
            val newsBridge = NewsBridge(this)
            // The same NewsBridge object serves as the view's app settings and as the JavaScript
            // object the page reaches as "jsInterface".
            view.webAppSettings = newsBridge
            view.addJavascriptInterface(newsBridge, "jsInterface")
        }

        // Lodestoneリンク
        val link_lodestone = findViewById<RelativeLayout>(R.id.btn_lodestone)
        // The URL is resolved once at creation and handed to the click listener.
        val lodestone_url = LinkHelper.instance.getNewsUrl(this)
        link_lodestone.setOnClickListener(NgLimitClickListener(16, lodestone_url, this))

        loadNewsUrl()
        setNavButtonsVisible(true)
    }

    /**
     * On an error the web view is hidden and a warning shown. Otherwise it is shown and the view
     * time is stored.
     */
    fun recordViewedNews(hasError: Boolean) {
        showContent()
        if (hasError) {
            webView?.visibility = View.GONE
            showWarningWithDetails("Webview_HttpError_LDST", null, BillingRestrictionListener(this@NewsActivity, 29))
        } else {
            webView?.visibility = View.VISIBLE

            // 既読処理実行
            val timestamp = System.currentTimeMillis()
            // If the database cannot be opened, the warning is cleared and nothing is recorded.
            val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db") ?: run {
                hideWarning()
                return
            }
            val writeDb = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")

            try {
                val values = ContentValues()
                values.put("language", SettingUtil.getAppLanguage())
                values.put("viewedAt", timestamp)

                // 言語毎に1行のため、挿入できない場合はUPDATEをかける
                val result = writeDb.insertWithOnConflict("t_lodestone_news", null, values, SQLiteDatabase.CONFLICT_IGNORE).let { preInsertId ->
                    val insertFlag = when (preInsertId) {
                        -1L -> {
                            writeDb.update("t_lodestone_news", values, "language = ?", arrayOf(SettingUtil.getAppLanguage())) > 0
                        }

                        else -> true
                    }
                    insertFlag
                }

                // Marked successful only after the insert or update. If either throws,
                // endTransaction in finally ends without this mark, so the write is rolled back.
                writeDb.setTransactionSuccessful()
            } finally {
                writeDb.endTransaction()
            }

            // Reached only after the transaction has ended without an exception.
            hideWarning()
        }
    }

    fun loadNewsUrl() {
        val link = LinkHelper.instance
        val langParam = getString(R.string.LANG_lodestone)

        // The URL template is fetched from the repository once and cached on the shared
        // LinkHelper. Later loads reuse it.
        if (link.appStoreUrl == null) {
            link.appStoreUrl = SightRepository.instance.zoneById("WEBVIEW_LDST_NEWS")
        }
        // The template is filled with the LANG_lodestone string before loading.
        val url = ResourceHelper.resolveText(this, link.appStoreUrl, listOf(langParam))
        webView?.loadUrl(url)
    }

    companion object {

        const val NO_FIELD_PLACEHOLDER: Int = 0
    }
}
