package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The spinning indicator shown while a screen loads; callers only show and hide it.
 */
class LoadingIcon(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
