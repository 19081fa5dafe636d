/*
 * Timer task that, when run, posts the owner's pending runnable through the owner's handler if one
 * is set.
 */
package app.market.category

import java.util.TimerTask

class DelayedPostTask(
    val owner: ItemDetailFragment
) : TimerTask() {
    override fun run() {
        owner.pendingRunnable?.let {
            owner.handler.post(it)
        }
    }
}
