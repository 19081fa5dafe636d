/*
 * Builds a confirmation dialog for opening a URL, with link-preview views inside it that other
 * code fills in later. Whether the link is internal or external picks the dialog's message entry.
 * The preview block and a settings-guide note are always added, and external links also get a
 * terms note. The view fields are nullable because the inflater lookup and each cast may fail, so
 * every shown use goes through a null check. OgMetadataLoader and LinkImageCallback hold this
 * object, write into these fields and call hideLoading when loading ends.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.data.SightRepository
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.BillingRestrictionListener

class LinkPreviewView(
  context: Context,
  val url: String,
  isInternal: Boolean
) {

  val previewLayout: LinearLayout?
  val titleView: TextView?
  val urlView: TextView?
  val domainView: TextView?
  val descriptionView: TextView?
  val imageView: ImageView?
  val loadingIcon: LoadingIcon?
  val dialog: ConfirmDialog
  val context: Context

  init {
    this.context = context
    // For example, true looks up "App_Common_Url_Confirm_Internal" and false looks up
    // "App_Common_Url_Confirm_External".
    val messagePath = if (isInternal) "Internal" else "External"
    val menuTab = SightRepository.findMenuEntry("App_Common_Url_Confirm_$messagePath")
    dialog = ConfirmDialog(context, menuTab, null)
    val systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

    // Not attached here; the views join the dialog later through addView, in the order
    // given there.
    val inflate = systemService?.inflate(R.layout.dialog214, dialog.parent, false)
    val doLoad = inflate as? RelativeLayout
    previewLayout = doLoad?.findViewById(R.id.view_link_preview)
    titleView = doLoad?.findViewById(R.id.txt_link_preview_title)
    urlView = doLoad?.findViewById(R.id.txt_preview_url)
    domainView = doLoad?.findViewById(R.id.txt_link_preview_domain)
    descriptionView = doLoad?.findViewById(R.id.txt_link_preview_description)
    imageView = doLoad?.findViewById(R.id.img_link_preview)
    loadingIcon = doLoad?.findViewById(R.id.view_loading)

    val dialog202 = systemService?.inflate(R.layout.dialog202, dialog.parent, false)
    val viewCast = dialog202 as? LinearLayout
    viewCast?.findViewById<TextView>(R.id.txt_annotation)?.setText(R.string.dialog_browse_open_confirm_setting_guide)

    if (!isInternal) {
      // External links also show the terms notice
      val termInflate = systemService?.inflate(R.layout.dialog202, dialog.parent, false)
      val termView = termInflate as? LinearLayout
      termView?.findViewById<TextView>(R.id.txt_annotation)?.setText(R.string.dialog_common_externallurl_term)
      // External dialogs therefore read preview, terms, guide; internal ones read preview, guide.
      dialog.addView(doLoad, termView, viewCast)
    } else {
      dialog.addView(doLoad, viewCast)
    }

    dialog.listener = BillingRestrictionListener(this, 1)
  }

  /**
   * Called from more than one path as loading ends; a repeat call just sets GONE again.
   */
  fun hideLoading() {
    loadingIcon?.visibility = View.GONE
  }

  /**
   * Holds og: values taken from the page; a field stays null when its tag is absent, and the
   * loader uses null to choose fallbacks.
   */
  class OgMetadata {
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
  }
}
