/*
 * Shows a notification web page inside a drawer activity that slides in from the bottom and slides
 * back out to the bottom. setupWebView first installs the news action view and the end button. It
 * then finds the web view and turns on JavaScript, a page bridge and an extended user agent.
 * finish and onDestroy both tear down the web view and clear the field. finish also reports
 * RESULT_OK with an empty intent.
 */
package app.ui.handlers

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ViewSwitcher
import app.webbridge.ItemDetailsPageBridge
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.StringUtil
import com.quanefen.sight.view.BaseDrawerActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.ActionClickListener
import util001.framework.init.SharedConstants

open class ArrivalNewsActivity : BaseDrawerActivity() {

    // The page bridge reads it as a field.
    @JvmField
    var webView: SightWebView? = null
    var newsSwitcher: ViewSwitcher? = null

    var endButton: Button? = null

    var pendingText = ""

    /**
     * Closing here runs the overridden finish, which releases the web view and sets the result,
     * before the exit animation is applied.
     */
    final override fun onReady() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    final override fun finish() {
        destroyWebView(webView)
        // After the field is cleared, the later destroyWebView call in onDestroy is not handed the
        // view that finish already destroyed.
        webView = null

        setResult(RESULT_OK, Intent())
        super.finish()
    }

    override fun onDestroy() {
        destroyWebView(webView)
        webView = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The slide animations are set only when the activity is not already finishing while it is
        // being created.
        if (!isFinishing) {
            applyCloseTransition(R.anim.slide_from_bottom)
            applyOpenTransition(R.anim.slide_to_bottom)
        }
    }

    /**
     * Setup the action view with the Lodestone link
     */
    fun setupNewsView() {
        newsSwitcher = layoutInflater.inflate(R.layout.action_new_arrival_news, null) as? ViewSwitcher
        setTitleRes(R.string.h040_title)
        newsSwitcher?.findViewById<RoundedCornersLinearLayout>(R.id.view_lodestone_link)?.run {
            setOnClickListener(ActionClickListener(this@ArrivalNewsActivity, 26))
        }

        setActionView(newsSwitcher)
        setNavButtonsVisible(true)
    }

    /**
     * Setup the end button
     */
    open fun setupEndButton() {
        endButton = findViewById(R.id.btn_end)
        endButton?.setOnClickListener(ActionCallback(this@ArrivalNewsActivity, 26))
    }

    /**
     * Set up the notification web view
     */
    fun setupWebView() {
        // The action view and the end button are set up before the web view is looked up.
        setupNewsView()
        setupEndButton()

        webView = findViewById(R.id.web_view)
        webView?.run {
            settings?.javaScriptEnabled = true
            webAppSettings = ItemDetailsPageBridge(this@ArrivalNewsActivity)
            addJavascriptInterface(webAppSettings, "jsInterface")

            // The platform default user agent is kept, and a space plus the notification
            // identifier, passed through appendSkinModeSuffix, is added to it.
            settings?.userAgentString = settings?.userAgentString + SharedConstants.SPACE +
                    StringUtil.appendSkinModeSuffix("XIV-Companion Notification for Android")
        }
    }
}
