/*
 * Builds the delete confirmation out of two child views and an announcement area. The announcement
 * is filled once in init with the fixed subpage named Item_Delete_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.common.data.SightRepository
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * アイテム破棄サブ画面(AnnounceMessage)のコンテント部分.
 */
@Suppress("unused")
class Announce104(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var announce012View: Announce012? = null
    var announce014View: Announce014? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce104, this)

        announce012View = findViewById(R.id.announce012)
        // Taps on this child reach a listener only after one is passed to its setup.
        announce014View = findViewById(R.id.announce014)

        // Announce欄を定型文のみに
        val msg = SightRepository.findSubpageByName("Item_Delete_Ok")
        findViewById<Announce>(R.id.announce).apply {
            applyAnnouncement(msg, null)
        }
    }
}
