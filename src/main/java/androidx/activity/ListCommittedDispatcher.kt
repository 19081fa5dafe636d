package androidx.activity

import app.market.category.ChatRoomListFragment

/**
 * A Runnable that the shrinker merged under this library name; the app's case: 15 runs once the
 * chat room list's adapter has committed a new list.
 */
class ListCommittedDispatcher(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> (target as ChatRoomListFragment).hideLoading()
        }
    }
}
