/*
 * Builds the sell confirmation out of three child views and an announcement area. The announcement
 * gets fixed text from the subpage named Item_Sell_Ok. The children are nullable fields that
 * callers reach to fill them.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.common.data.SightRepository
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * アイテム売却サブ画面(AnnounceMessage)のコンテント部分.
 */
@Suppress("unused")
class Announce103(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var announce011View: Announce011? = null
    var announce012View: Announce012? = null
    var announce014View: Announce014? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce103, this)

        announce011View = findViewById(R.id.announce011)
        announce012View = findViewById(R.id.announce012)
        // Taps on this child do nothing until a listener is passed to its setup.
        announce014View = findViewById(R.id.announce014)

        // Announce欄を定型文のみに
        val msg = SightRepository.findSubpageByName("Item_Sell_Ok")
        findViewById<Announce>(R.id.announce).apply {
            applyAnnouncement(msg, null)
        }
    }
}
