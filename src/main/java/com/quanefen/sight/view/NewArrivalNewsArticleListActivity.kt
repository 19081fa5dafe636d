/*
 * Pages through the stored news notifications, showing one article at a time in the web view.
 * onCreate reads the notifications into newsList and shows the empty news view without a footer
 * when there are none. Otherwise it loads the first article and deletes every stored notification,
 * while the in-memory list keeps them for paging. setupEndButton records the total and wires the
 * footer buttons. showArticle depends on it having run, because it reads totalCount and the
 * lateinit buttons, and it sets the position text and which navigation buttons are usable.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.db.repo.NewsNotifications
import app.dto2.NewsNotification
import app.chat.message.AppDatabase
import app.ui.handlers.ArrivalNewsActivity
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationDao
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.ActionClickListener
import unnamed.BillingRestrictionListener

class NewArrivalNewsArticleListActivity : ArrivalNewsActivity() {
    var newsList: List<NewsNotification> = ArrayList()
    /**
     * Stays 0 until setupEndButton sets it to the list size.
     */
    var totalCount = INITIAL_INDEX
    /**
     * Zero-based position in newsList; the on-screen counter shows this value plus one.
     */
    var currentIndex = INITIAL_INDEX

    lateinit var prevBtn: FrameLayout
    lateinit var nextBtn: FrameLayout
    var newsStackText: TextView? = null

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        newsList = NewsNotifications.readNewsNotifications()
        setContentView(R.layout.activity_new_arrival_news_article_list)

        if (newsList.isEmpty()) {
            hideLoadingView()
            setupNewsView()

            findViewById<LinearLayout>(R.id.footer).visibility = View.GONE
            return
        }

        setupWebView()
        showArticle(newsList[currentIndex].url)

        // Opening the list clears all stored news notifications
        val appDatabase = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
        val cleared: Boolean? = if (appDatabase == null) {
            null
        } else {
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                // A null where clause removes every row in the table, not only the rows loaded
                // into newsList.
                val result = NotificationDao(0, database).database.delete("t_news_notifications", null, null) > 0
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // The !! throws when no database instance was returned.
        cleared!!
    }

    override fun setupEndButton() {
        super.setupEndButton()
        totalCount = newsList.size

        findViewById<TextView>(R.id.txt_news_stack_total)?.text = totalCount.toString()
        newsStackText = findViewById(R.id.txt_news_stack)
        findViewById<LinearLayout>(R.id.btn_exit).setOnClickListener(ActionClickListener(this, 27))
        nextBtn = findViewById<FrameLayout>(R.id.btn_next).apply {
            setOnClickListener(BillingRestrictionListener(this@NewArrivalNewsArticleListActivity, 28))
        }
        prevBtn = findViewById<FrameLayout>(R.id.btn_previous).apply {
            setOnClickListener(ActionCallback(this@NewArrivalNewsArticleListActivity, 27))
        }
    }

    fun showArticle(url: String?) {
        if (url != null) {
            pendingText = url
            webView?.loadUrl(url)

            hideLoadingView()
        }

        newsStackText?.text = (currentIndex + 1).toString()

        // Next is usable only past the first index. For example, index 0 gives a disabled button
        // at 0.3 alpha.
        val isNextActive = currentIndex > INITIAL_INDEX
        nextBtn.isEnabled = isNextActive
        nextBtn.alpha = if (isNextActive) 1F else 0.3F


        // With totalCount 3, previous shows at indices 0 and 1 and is hidden at index 2, the last
        // one.
        prevBtn.isEnabled = currentIndex < totalCount.dec()
        prevBtn.visibility = if (currentIndex >= totalCount.dec()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // End takes the place of previous: it is enabled and visible only when previous is not, so
        // with a single article it appears at once.
        endButton?.isEnabled = !prevBtn.isEnabled

        endButton?.visibility = if (prevBtn.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
