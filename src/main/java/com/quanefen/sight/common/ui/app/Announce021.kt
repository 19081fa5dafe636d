/*
 * Fills a retainer row from a RetainerInfo: an icon glyph chosen by the retainer's index, the
 * retainer name, a town image when a town is present, and a count. setup writes into the views
 * found in init and can be called again to refill them.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chatlog.RetainerInfo
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * リテイナー選択画面のコンテント部分.
 */
@Suppress("unused")
class Announce021(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var iconView: QUANEFENAppIcon? = null
    var nameText: TextView? = null
    var townImage: ImageView? = null
    var countText: QUANEFENTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce021, this)
        iconView = findViewById(R.id.icon_retainer)
        nameText = findViewById(R.id.txt_retainer)
        townImage = findViewById(R.id.img_town)
        findViewById<QUANEFENAppIcon>(R.id.icon_listing)
        countText = findViewById(R.id.txt_count)
    }

    fun setup(selection: RetainerInfo) {
        // The resource key is built by appending the index to a fixed prefix, so index 2 gives the
        // key "ICON_storage_retainer2".
        iconView?.text =
            ResourceHelper.ResourceLookup.resolveString(context, "ICON_storage_retainer" + selection.index, null)
        nameText?.text = selection.retainer.retainerName

        val infoData = selection.town
        // Without a town, the image keeps whatever it showed before.
        if (infoData != null) {
            townImage?.setImageResource(ResourceHelper.getAttrId(context, infoData.iconName))
        }

        // A null count returns early and leaves the count label unchanged; this is the last step,
        // so nothing else is skipped.
        countText?.text = (selection.count ?: return).toString()
    }
}
