/*
 * Inflates a layout and exposes the one child view it contains so that callers can fill it.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

@Suppress("unused")
class Announce111(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var announce011View: Announce011? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce111, this)
        announce011View = findViewById(R.id.announce011)
    }
}
