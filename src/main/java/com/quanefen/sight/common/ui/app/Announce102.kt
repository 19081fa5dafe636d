/*
 * Builds the plural item move confirmation out of a header view, an item image list and an
 * announcement area. The announcement is set once in init from the fixed subpage named
 * Item_Move_Plural_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.common.data.SightRepository
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * アイテム移動サブ画面(AnnounceMessage)のコンテント部分.
 */
@Suppress("unused")
class Announce102(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var announce011View: Announce011
    lateinit var announce013View: Announce013

    init {
        LayoutInflater.from(context).inflate(R.layout.announce102, this)

        announce011View = findViewById(R.id.announce011)
        // Callers fill this list through Announce013.setup, which also shows how many entries
        // there are.
        announce013View = findViewById(R.id.announce013)

        // Announce欄を定型文のみに
        val msg = SightRepository.findSubpageByName("Item_Move_Plural_Ok")
        findViewById<Announce>(R.id.announce).apply {
            applyAnnouncement(msg, null)
        }
    }
}
