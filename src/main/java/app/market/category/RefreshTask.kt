package app.market.category

import java.util.TimerTask

/** Turns the news sheet's banner pager to the next banner (the last wraps to the first). */
class RefreshTask(private val fragment: LodestoneNewsFragment) : TimerTask() {
    override fun run() {
        // The timer runs on its own thread; the pager is turned on the main thread.
        val pager = fragment.binding?.pager ?: return
        pager.post {
            val count = pager.adapter?.itemCount ?: 0
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
        }
    }
}
