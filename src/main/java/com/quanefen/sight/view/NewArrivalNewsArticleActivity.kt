/*
 * Displays one news article in a web view from its "URL" extra and deletes the stored notification
 * whose url matches it. The same instance can be reused: onNewIntent swaps in the new intent and
 * repeats the load and the delete.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import app.chat.message.AppDatabase
import app.ui.handlers.ArrivalNewsActivity
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationDao
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class NewArrivalNewsArticleActivity : ArrivalNewsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_arrival_news_article)
        setupWebView()

        loadArticleFromIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // loadArticleFromIntent reads the activity's intent, so without this call it would reload
        // the previous URL.
        setIntent(intent)
        loadArticleFromIntent()
    }

    fun loadArticleFromIntent() {
        val url = intent.getStringExtra("URL")
        if (url != null) {
            pendingText = url
            webView?.loadUrl(url)

            hideLoadingView()
        }

        // Remove the stored notification of the shown article
        val appDatabase = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
        val deleted: Boolean? = if (appDatabase == null) {
            null
        } else {
            // The delete is committed only if setTransactionSuccessful is reached. The finally
            // block always ends the transaction, which rolls it back after an exception.
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = NotificationDao(0, database).database.delete("t_news_notifications", "url = ?", arrayOf(url)) > 0
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // The result is not otherwise used, and the !! throws when getInstance returned null.
        deleted!!
    }
}
