package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A RelativeLayout used as a clickable menu row in the schedule detail drawer. */
class MasterRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)
