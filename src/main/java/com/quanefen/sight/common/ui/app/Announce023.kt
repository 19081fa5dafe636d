/*
 * Inflates a layout with a retainer icon, a name and a task end time, and only exposes those three
 * views; there is no setup, so callers fill them directly.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * リテイナーとタスク終了時刻の表示部分.
 */
@Suppress("unused")
class Announce023(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var iconView: QUANEFENAppIcon? = null
    var nameText: TextView? = null
    var endTimeText: QUANEFENTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce023, this)
        iconView = findViewById(R.id.icon_retainer)
        nameText = findViewById(R.id.txt_retainer)
        // The lookup casts to QUANEFENTextView, so the layout must use that type for this id.
        endTimeText = findViewById(R.id.txt_task_end_time)
    }
}
