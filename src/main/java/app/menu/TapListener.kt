/*
 * Touch handler that picks its behaviour by type and casts target to a matching class. Type 0
 * hides the keyboard when a touch on a scrollable list barely moves, type 1 hides the keyboard for
 * the import dialog and forwards a click, and other types time successive taps for a report
 * target.
 */
package app.menu

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.market.category.EorzeaAlarmImportDialog
import com.quanefen.sight.common.ui.app.ScrollableRecyclerView
import ui.report.ReportTapTarget

class TapListener(val target: Any, val type: Int) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {

        when(type) {
            0 -> {
                val recyclerView = target as ScrollableRecyclerView
                recyclerView.adapter
                when(motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        recyclerView.downX = motionEvent.x
                        // On press, x goes into downX and y into previousX, and the release branch
                        // reads both back.
                        recyclerView.previousX = motionEvent.y
                    }

                    MotionEvent.ACTION_UP -> {
                        recyclerView.downY = motionEvent.x
                        recyclerView.currentX = motionEvent.y
                        var deltaX = Math.abs(recyclerView.downY - recyclerView.downX)
                        var deltaY = Math.abs(recyclerView.currentX - recyclerView.previousX)
                        // Example: a press at (100, 200) and a release at (105, 207) give deltas
                        // of 5 and 7, both under 10, so the touch counts as a tap.
                        if (deltaX < 10 && deltaY < 10) {
                            //キーボードを立ち下げる
                            val mgr:InputMethodManager = recyclerView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            mgr.hideSoftInputFromWindow(view!!.windowToken, 0)
                            view.requestFocus()
                        }

                    }
                    MotionEvent.ACTION_MOVE ->{
                        if(recyclerView.scrollListener ==null){
                            return false
                        }
                        recyclerView.currentX = motionEvent.y
                        recyclerView.scrollListener!!.onScrollReset()
                    }
                }

            }
            1 -> {
                val dialog = target as EorzeaAlarmImportDialog
                val imm = dialog.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // When the view is null, true is returned and the event counts as handled.
                return view?.performClick() ?: true
            }
            else -> {
                val listener = target as ReportTapTarget
                when(motionEvent.action){
                    MotionEvent.ACTION_UP -> {
                        var timeDiff = System.currentTimeMillis() -listener.lastTapTime

                        // A release within 300 ms of the previous one keeps isTapping true, while
                        // a longer gap, or a negative one, clears it and calls resetTaps.
                        if (timeDiff !in 0..300){
                            listener.isTapping = false
                            listener.resetTaps()
                        } else {
                            listener.isTapping = true
                        }

                        // Stamped on every release, so each gap is measured from the last release.
                        listener.lastTapTime = System.currentTimeMillis()

                    }
                }
            }
        }
        return false
    }
}
