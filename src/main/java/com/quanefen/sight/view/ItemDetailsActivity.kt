/*
 * Shows one item's database page in a web view that slides up from the bottom. onCreate reads the
 * item id and HQ flag from the intent, tints and wires the header link and close icon, then gives
 * the web view JavaScript and an ItemDetailsBridge before loadItemUrl builds the page address from
 * those two extras. The bridge reaches back through detailsWebView and hideLoading, and both
 * finish and onDestroy release the web view.
 */
package com.quanefen.sight.view

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.common.data.SightRepository
import app.webbridge.ItemDetailsBridge
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.BillingRestrictionListener
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

class ItemDetailsActivity : BaseDrawerActivity() {
    /**
     * Default for the HQ extra; loadItemUrl treats only 1 as HQ, so this 0, like any other value,
     * selects the NQ page.
     */
    private val ITEM_DEFAULT_FLAG = 0
    private var itemId: String? = null
    private var hq: Int? = null
    private var webView: SightWebView? = null

    /** The page view as the bridge reads it, to hide it on an HTTP error. */
    @JvmField
    var detailsWebView: View? = null

    /** The bridge's name for hiding the loading indicator. */
    fun hideLoading() = hideLoadingView()

    /**
     * The field is cleared after teardown, so whichever of finish and onDestroy runs second passes
     * null instead of the view already destroyed.
     */
    override fun finish() {
        destroyWebView(webView)
        webView = null
        super.finish()
    }

    override fun onDestroy() {
        destroyWebView(webView)
        webView = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class finished the activity during its own onCreate, none of the views below
        // are set up.
        if (isFinishing) return

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        // AppCompat's own day/night step that the shrinker had inlined here is left to the
        // library: super.onCreate runs it through the activity's delegate.

        itemId = intent.getStringExtra("ITEM_ID")
        hq = intent.getIntExtra("HQ", ITEM_DEFAULT_FLAG)

        setContentView(R.layout.activity_item_details)

        // The link colour comes from a theme attribute looked up by name, so it follows the active
        // theme; with no background the tint is skipped, but the click listener is still set.
        findViewById<LinearLayout>(R.id.view_edb).let {
            val linkBg = ResourceHelper.ResourceLookup.getAttrId(this, "LaunchLodestoneBgLinkColor")
            // mutate keeps the tint from spreading to other views that share this drawable's
            // state; a layer list without an item_tint layer is tinted whole.
            it.background?.let { background ->
                val drawable = background.mutate()
                // Tint only the item_tint layer when the background is a layer list
                val targetDrawable = if (background is LayerDrawable) {
                    (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: drawable
                } else {
                    drawable
                }
                DrawableCompat.setTint(targetDrawable, ContextCompat.getColor(this, linkBg))
                it.invalidate()
            }
            it.setOnClickListener(BillingRestrictionListener(this, 21))
        }
        findViewById<QUANEFENAppIcon>(R.id.icon_close).setOnClickListener(ActionCallback(this, 21))

        // 拡張データベースのURL読込
        webView = findViewById(R.id.web_view)
        detailsWebView = webView
        // JavaScript and the bridge are in place before loadItemUrl runs, so the page can call
        // jsInterface from its first script.
        webView?.settings?.javaScriptEnabled = true
        webView?.let {
            val bridge = ItemDetailsBridge(this)
            it.webAppSettings = bridge
            it.addJavascriptInterface(bridge, "jsInterface")
        }
        webView?.setWhiteListPattern("item")
        loadItemUrl()
    }

    fun loadItemUrl() {
        // Example: HQ 1 uses the WEBVIEW_EDB_HQ template, or getZoneName's text when getNameByKey
        // returns empty; the arguments are the language string, the item id (null if the extra was
        // missing) and the Lodestone version, or an empty string when no version is stored.
        val itemUrl = if (hq == 1) {
            ResourceHelper.resolveText(
                this,
                SightRepository.getNameByKey("WEBVIEW_EDB_HQ").ifEmpty { SightRepository.getZoneName("WEBVIEW_EDB_HQ") },
                listOf(getString(R.string.LANG_lodestone), itemId, SettingUtil.getLodestoneVersion()?.let { it.version.toString() } ?: "")
            )
        } else {
            ResourceHelper.resolveText(
                this,
                SightRepository.getNameByKey("WEBVIEW_EDB_NQ").ifEmpty { SightRepository.getZoneName("WEBVIEW_EDB_NQ") },
                listOf(getString(R.string.LANG_lodestone), itemId, SettingUtil.getLodestoneVersion()?.let { it.version.toString() } ?: "")
            )
        }
        webView?.loadUrl(itemUrl)
    }
}
