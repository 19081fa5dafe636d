/*
 * Inflates announce204, exposes its item and price panels as public fields, and applies the
 * subpage named Market_Cancel_Ok. There is no setup method, so callers fill itemPanel and
 * pricePanel directly.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository

public class Announce204(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var itemPanel: Announce011? = null
    var pricePanel: Announce012? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce204, this)

        itemPanel = (findViewById<Announce011?>(R.id.announce011))
        pricePanel = (findViewById<Announce012?>(R.id.announce012))
        // The Announce child is not stored in a field, so it is configured only here.
        findViewById<Announce>(R.id.announce).applyAnnouncement(
            SightRepository.findSubpageByName("Market_Cancel_Ok"),
            null
        )
    }
}
