/*
 * Inflates announce203 and passes item entries straight to its Announce022 detail panel. This
 * panel applies no announcement subpage.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.ItemListDto

public class Announce203(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var detailPanel: Announce022? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce203, this)
        detailPanel = (findViewById(R.id.announce022))
    }

    fun setup(item: ItemListDto.ItemEntry) {
        // The entry is forwarded unchanged; this is skipped when the detail panel is absent.
        detailPanel?.setup(item)
    }
}
