/*
 * Dialog callback: a positive or neutral choice calls fetchFellowships again with the flag given
 * at construction, and a negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

internal class FlagCallback(
    private val owner: FellowshipLoader,
    private val flag: Boolean
) : ActionCallback {
    override fun onNegative() = Unit

    override fun onPositive() {
        owner.fetchFellowships(flag)
    }

    override fun onNeutral() {
        owner.fetchFellowships(flag)
    }
}
