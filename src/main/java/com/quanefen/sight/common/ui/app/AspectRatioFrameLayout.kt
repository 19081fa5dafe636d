package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame of a Lodestone banner row; the banner image inside keeps its own aspect ratio. */
class AspectRatioFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
