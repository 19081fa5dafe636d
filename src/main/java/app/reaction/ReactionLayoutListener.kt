/*
 * Removes itself from the panel's reaction list on the first layout change it receives, so its
 * body runs at most once for each time it is registered.
 */
package app.reaction

import android.view.View

// Detaches itself after the first layout pass
class ReactionLayoutListener(val reactionPanel: ReactionPanel) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        reactionPanel.reactionView.removeOnLayoutChangeListener(this)
    }
}
