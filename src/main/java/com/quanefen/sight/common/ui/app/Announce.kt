/*
 * Shows a styled announcement banner. The constructor inflates the announce layout into this
 * RelativeLayout and caches the icon and message views. applyAnnouncement colors the banner, icon
 * and text by the announcement's type and fills the message by resolving its text with the given
 * data. refresh slides the banner in with a fade, and show runs these two steps in that order so
 * the banner is filled before it animates.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import animation.AnimationHelper
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.model.AnnounceMessage

class Announce : RelativeLayout {

    var icon: QUANEFENAppIcon? = null
    var message: TextView? = null

    companion object {
        const val DEFAULT_TYPE = 0
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.announce, this)

        icon = findViewById(R.id.icon_pattern)
        message = findViewById(R.id.txt_message)
    }

    /**
     * Does nothing when announce is null, so the banner keeps whatever it showed before.
     */
    fun applyAnnouncement(announce: AnnounceMessage?, data: List<String>?) {
        if (announce != null) {
            // Each known type sets the banner background, message color, icon glyph and icon color
            // from named color values; any other type skips all four and keeps the styling from an
            // earlier call, but the message text below is still replaced.
            when (announce.type) {
                "success" -> {
                    setBackgroundColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceBgSuccessColor"))
                    message?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceTxtSuccessColor"))
                    icon?.setText(R.string.ICON_app_symbol_check)
                    icon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceIconSuccessColor"))
                }
                "alert" -> {
                    setBackgroundColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceBgCautionColor"))
                    message?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceTxtCautionColor"))
                    icon?.setText(R.string.ICON_app_symbol_alert_triangle)
                    icon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceIconCautionColor"))
                }
                "guide" -> {
                    setBackgroundColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceBgGuideColor"))
                    message?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceTxtGuideColor"))
                    icon?.setText(R.string.ICON_app_symbol_alert_circle)
                    icon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(context, "AnnounceIconGuideColor"))
                }
            }
            message?.setText(ResourceHelper.ResourceLookup.resolveString(context, announce.text, data))
        }
    }

    fun refresh() {
        AnimationHelper.slideInWithFade(context, this, 0)
    }

    /** Fills in the announcement, then slides it in. */
    fun show(announce: AnnounceMessage?, data: List<String>?) {
        // A null data list is replaced by an empty one before the message is resolved.
        applyAnnouncement(announce, data ?: emptyList())
        refresh()
    }
}
