/*
 * Turns a three-way action callback into a click: only the neutral choice replays onClick on the
 * stored view, and positive and negative are ignored.
 */
package app.ui.handlers

import android.view.View
import animation.ActionCallback

/**
 * コールバックの実行時に、対象の View でクリック処理を呼び出す。
 */
class DeferredClickAction(
        private val clickListener: FavoriteSyncListener,
        private val clickedView: View
) : ActionCallback {

    override fun onPositive() {}

    override fun onNegative() {}

    override fun onNeutral() {
        clickListener.onClick(clickedView)
    }
}
