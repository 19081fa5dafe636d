package app.market.category

import android.view.MotionEvent
import android.view.View

// The profile sheet's request callbacks and grid touch handling, under the names the sheet uses.

/** The fetched profile: kept, then bound to the sheet. */
typealias ResultCallback = EntryDataCallback

/**
 * A failed profile fetch: the sheet keeps showing the profile kept from before (no error dialog
 * is asked for either).
 */
class ProfileFetchErrorAction private constructor() : (Exception) -> Unit {
    override fun invoke(e: Exception) {}

    companion object {
        val instance = ProfileFetchErrorAction()
    }
}

/**
 * The skill grid shows every cell at once; a drag on it is left to the sheet, so the grid itself
 * never scrolls.
 */
class SkillGridTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = event.action == MotionEvent.ACTION_MOVE
}
