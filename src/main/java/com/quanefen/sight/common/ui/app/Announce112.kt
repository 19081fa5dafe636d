/*
 * Inflates the announce112 layout into this LinearLayout and keeps its Announce011 child in a
 * public field for callers to fill in.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.square_enix.android_googleplay.ffxivcomapp_j.R

public class Announce112(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var itemPanel: Announce011? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce112, this)
        // This lookup must follow the inflate call, because it searches only the children that
        // call added.
        itemPanel = (findViewById<Announce011?>(R.id.announce011))
    }

}
