/*
 * Inflates announce212, exposes its Announce023 slot panel and Announce024 detail panel, and
 * applies the subpage named Venture_Request_Ok. Callers fill both panels through the public
 * fields.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository

public class Announce212(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var slotPanel: Announce023? = null
    var detailPanel: Announce024? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce212, this)

        slotPanel = (findViewById(R.id.announce023))
        detailPanel = (findViewById(R.id.announce024))
        // This is the only place the Announce child is configured.
        findViewById<Announce>(R.id.announce).applyAnnouncement(
            SightRepository.findSubpageByName("Venture_Request_Ok"),
            null
        )
    }
}
