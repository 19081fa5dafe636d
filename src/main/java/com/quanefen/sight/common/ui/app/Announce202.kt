/*
 * Same structure as the stop panel, but applies the subpage named Market_SellList_Start_Ok. The
 * constructor caches the views and setup forwards the retainer selection to the Announce021 panel.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import app.chatlog.RetainerInfo
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository

public class Announce202(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var announceView: Announce? = null
    var sellPanel: Announce021? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce202, this)
        // The view types here are inferred from the nullable field types.
        announceView = (findViewById(R.id.announce))
        sellPanel = (findViewById(R.id.announce021))
        val subpage =
            SightRepository.findSubpageByName("Market_SellList_Start_Ok")
        announceView?.also {
            it.applyAnnouncement(subpage, null)
        }
    }

    /**
     * All binding is delegated, and nothing happens if the sell panel is missing.
     */
    fun setup(selection: RetainerInfo) {
        sellPanel?.setup(selection)
    }
}
