/*
 * Builds the single-item move confirmation out of two child views and an announcement area. The
 * children are exposed as lateinit fields for callers to fill. The announcement is set once in
 * init from the fixed subpage named Item_Move_One_Ok.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.common.data.SightRepository
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * アイテム移動(単数)サブ画面(AnnounceMessage)のコンテント部分.
 */
@Suppress("unused")
class Announce101(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var announce011View: Announce011
    lateinit var announce012View: Announce012

    init {
        LayoutInflater.from(context).inflate(R.layout.announce101, this)

        // Both ids must be present in the layout, because the fields are declared non-null.
        announce011View = findViewById(R.id.announce011)
        announce012View = findViewById(R.id.announce012)

        // Announce欄を定型文のみに
        val msg = SightRepository.findSubpageByName("Item_Move_One_Ok")
        findViewById<Announce>(R.id.announce).apply {
            // The Announce view is not kept in a field, so this fixed text is the only content it
            // receives from this class.
            applyAnnouncement(msg, null)
        }
    }
}
