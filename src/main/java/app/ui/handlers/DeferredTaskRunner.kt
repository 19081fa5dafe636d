package app.ui.handlers

import com.google.firebase.firestore.local.LocalStore

/**
 * kind 0 needs a LaunchActivity target and any other kind a LocalStore. A mismatched target throws
 * ClassCastException.
 */
class DeferredTaskRunner(val arg: Int, val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as LaunchActivity
                activity.updateProgressBar?.setProgress(arg)
            }
            else -> {
                val store = target as LocalStore
                LocalStore.i(store, arg)
            }
        }
    }
}
