package uiutil

import android.content.Context
import android.view.View
import animation.AnimationHelper

/** Plays an announcement banner: it slides in and then fades out. */
object AnnounceHelper {
    fun update(context: Context?, view: View?, staggerDelay: Int) =
        AnimationHelper.slideInWithFade(context, view, staggerDelay)
}
