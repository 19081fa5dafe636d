/*
 * Holds two views of the same type and an announcement area, and only looks them up after
 * inflating.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

@Suppress("unused")
class Announce106(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var firstAnnounce012View: Announce012? = null
    var secondAnnounce012View: Announce012? = null
    var announce: Announce? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce106, this)

        firstAnnounce012View = findViewById(R.id.announce012_1)
        secondAnnounce012View = findViewById(R.id.announce012_2)
        // The announcement is kept in a field and gets no text in init, so callers must set its
        // content.
        announce = findViewById(R.id.announce)
    }
}
